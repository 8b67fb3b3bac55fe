/*
 * Splash screen whose onCreate picks a phone or tablet layout, decodes a logo scaled to the
 * display, prepares the database and starts a 20 ms Timer. Each message on progressHandler raises
 * progress by 5 and passes the new value to onInitProgress, which starts services, registers and
 * arms two daily alarms at set steps. The message after progress reaches 100 cancels the timer and
 * opens MyActivity. onDestroy cancels the same timer and messages, so leaving early never opens
 * the main screen.
 */
package lanbetra.calsatra;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import common.base.android.prefs.PrefsUtil;

import booster.core.DailyCheckScheduler;
import booster.core.DeviceDetector;
import booster.core.ProcessCheckScheduler;
import booster.core.ProgressTask;
import booster.data.DatabaseHandler;

import service.ServiceStarter;
import service.register.Registration;
import service.register.RegistrationState;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;

/**
 * Splash screen that steps a progress counter by 5, runs start-up work at fixed percentages, and
 * then opens MyActivity.
 */
public class SplashActivity extends Activity {

	public boolean useTabletLayout;
	public Bitmap logoBitmap;
	public SharedPreferences preferences;

	public Timer progressTimer;
	/**
	 * Shared counter, changed only by progressHandler in steps of 5 from 0 to 100.
	 */
	public int progress = 0;

	/**
	 * Each step value below is reached once per launch, because the counter only rises; values
	 * with no case, including 100, do nothing.
	 */
	public final void onInitProgress(int progress) {
		Log.i("b", "onInitProgress  " + progress);
		switch (progress) {
		case 5:
			ServiceStarter.start(getApplicationContext());
			break;
		case 10:
			onInitIdle();
			break;
		case 50:
			Log.i("Starting", "==============50%===========");
			// Registration runs only on API levels above Froyo, and only while no registration is
			// recorded.
			if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO) {
				boolean hasRegistered = RegistrationState.isRegistered(this.getApplicationContext());
				if (!hasRegistered) {
					Registration.register(this);
				}
			}
			break;
		case 80: {
			Log.i("Starting", "==============80%===========");
			DailyCheckScheduler dailyCheck = new DailyCheckScheduler(this);
			// daily check at a random hour between 12 and 23
			int hour = new Random().nextInt(12) + 12;
			long now = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			// If the chosen hour has already passed today, the first alarm moves to tomorrow; at
			// 15:30 with hour 14 it fires tomorrow at 14:00.
			if (calendar.getTimeInMillis() - now < 0L) {
				calendar.add(Calendar.DATE, 1);
			}
			AlarmManager alarmManager = (AlarmManager) dailyCheck.context.getSystemService(Context.ALARM_SERVICE);
			long triggerAt = calendar.getTimeInMillis();
			Intent intent = new Intent(dailyCheck.context, AlamrReceiver.class);
			// Both alarms use request code 0 and the same receiver; their different actions keep
			// the two PendingIntents distinct, so neither replaces the other.
			intent.setAction("lanbetra.scheduledcheck");
			// RTC_WAKEUP wakes the device at the wall-clock time, then repeats every 24 hours.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY,
					PendingIntent.getBroadcast(dailyCheck.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			break;
		}
		case 90: {
			Log.i("Starting", "==============90%===========");
			ProcessCheckScheduler processCheck = new ProcessCheckScheduler(this);
			// daily process check at a random hour between 9 and 16
			int hour = new Random().nextInt(8) + 9;
			long now = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			if (calendar.getTimeInMillis() - now < 0L) {
				calendar.add(Calendar.DATE, 1);
			}
			AlarmManager alarmManager = (AlarmManager) processCheck.context.getSystemService(Context.ALARM_SERVICE);
			long triggerAt = calendar.getTimeInMillis();
			Intent intent = new Intent(processCheck.context, AlamrReceiver.class);
			intent.setAction("lanbetra.scheduledcheckprocess");
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, AlarmManager.INTERVAL_DAY,
					PendingIntent.getBroadcast(processCheck.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			break;
		}
		default:
			break;
		}
	}

	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With 5 per message, the 20th message brings progress to 100 and the 21st opens the
			// main screen; onInitProgress still runs afterward with 100, which matches no case.
			if (progress < 100)
				progress += 5;
			else if (progress >= 100) {
				progressHandler.removeMessages(1);
				progressTimer.cancel();
				startMainActivity();
			}
			onInitProgress(progress);
		}
	};

	/**
	 * Empty hook called once, at the 10 percent step.
	 */
	public void onInitIdle() {
	}

	public void setupLogo() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        ImageView logo = (ImageView) findViewById(R.id.logo_iv);
        // The tablet flag picks between the two logo drawables; both are scaled toward the
        // display's pixel size.
        if (useTabletLayout) {
            logoBitmap = decodeScaledBitmap(SplashActivity.this, R.drawable.logoimage_tab, widthPixels, heightPixels);
        } else {
            logoBitmap = decodeScaledBitmap(SplashActivity.this, R.drawable.logoimage, widthPixels, heightPixels);
        }
        logo.setImageBitmap(logoBitmap);
    }

	/**
	 * 进入主页面
	 */
	public final void startMainActivity() {
		Intent i = new Intent(SplashActivity.this, MyActivity.class);
		// Calling finish right after removes the splash from the back stack, so Back does not
		// return to it.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tablet check must run before the layout is set, since it chooses which layout to
		// use.
		DeviceDetector deviceDetector = new DeviceDetector(SplashActivity.this);
		deviceDetector.init();
		Intent closeIntent = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		sendBroadcast(closeIntent);
		this.useTabletLayout = deviceDetector.isTablet();
		this.preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		if (this.useTabletLayout) {
			setContentView(R.layout.startlog_tab);
		} else {
			setContentView(R.layout.startlog);
		}
		setupLogo();

        progressTimer = new Timer();
        // First tick after 10 ms, then every 20 ms until progressHandler or onDestroy cancels it.
        progressTimer.schedule(new ProgressTask(this), 10, 20);

        // The flag defaults to true, so the named preferences file is cleared on first launch
        // only; after that the stored false skips this block.
        boolean isClear = this.preferences.getBoolean("isclear", true);
        if (isClear) {
            getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE).edit().clear().commit();
            PrefsUtil.putBoolean(this.preferences, "isclear", false);
        }

        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(this);
        // Opened and prepared here; nothing in this activity closes it.
        databaseHandler.open();
        databaseHandler.prepare();
	}

	/** Called when the activity is finishing. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving before 100% must not open the main screen later
		progressTimer.cancel();
		progressHandler.removeMessages(1);

		if (!useTabletLayout) {
			// recycle the logo bitmap
			if (logoBitmap != null && !logoBitmap.isRecycled()) {
				logoBitmap.recycle();
				System.gc();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// An image no larger than the request keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2
			// and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static Bitmap decodeScaledBitmap(Context context, int drawableId, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		// Read the bounds alone first, so the sample size works from the image's real size
		options.inJustDecodeBounds = true;
		InputStream bounds = context.getResources().openRawResource(drawableId);
		BitmapFactory.decodeStream(bounds, null, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		// Decode bitmap with inSampleSize set
		InputStream in = context.getResources().openRawResource(drawableId);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		try {
			bounds.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
