/*
 * Holds static helpers shared by the receiver, the settings screens and the activities, plus a
 * running service that listens for battery change, screen off and user present. On each battery
 * change it refreshes the two ongoing notifications and applies the low-battery radio rule. On
 * screen off and unlock it applies the lock_ and unlock_ settings. The static fields are filled by
 * ini(), which must run in the process before lowBattery, screenLock or the reset methods are
 * used.
 */
package lanbetra.calsatra;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;

import lanbetra.calsatra.device.Bluetooth;
import lanbetra.calsatra.device.FlightMode;
import lanbetra.calsatra.device.Wifi;

/**
 * Carries out what the settings screens store in the package-named preferences: the battery and
 * temperature notifications, the low-battery radio switch-off, the three beep alarms and the
 * screen lock/unlock actions. While it runs it follows battery changes, screen off and unlock.
 */
public class CalsaTraService extends Service {
	/**
	 * Set by ini() from the application context; null until then.
	 */
	public static Bluetooth bluetooth;
	public static Wifi wifi;
	public static SharedPreferences sharedprferences;
	public static AlarmManager alarmManager;
	/**
	 * The high-beep broadcast, built once in ini() so resetBeepHigh always cancels and rearms the
	 * same alarm.
	 */
	public static PendingIntent pendingHigh;

	/**
	 * Each id serves as both the notify id and the PendingIntent request code, so posting again
	 * with the same id replaces that notification.
	 */
	static final int BATTERY_ID = 860104;
	static final int TEMPERATURE_ID = 840113;
	static final int LOW_WIFI_ID = 860105;
	static final int LOW_BLUETOOTH_ID = 860106;
	public static final int CALIBRATION_ID = 860107;

	/**
	 * The three beep intents differ only by action, which is enough to keep their alarms apart.
	 */
	static final String BEEP_LOW = "lanbetra.beep.low";
	static final String BEEP_HIGH = "lanbetra.beep.high";
	static final String BEEP_TEMPERATURE = "lanbetra.beep.temperature";

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The two notification helpers read the sticky broadcast again instead of using this
			// intent, while lowBattery takes its level from this one.
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				showNotification(CalsaTraService.this);
				showTemp(CalsaTraService.this);
				lowBattery(CalsaTraService.this, level(intent));
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				screenLock(CalsaTraService.this, true);
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				screenLock(CalsaTraService.this, false);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// ini runs before registration. The sticky battery broadcast arrives right after
		// registering, and its handling needs wifi and bluetooth.
		ini(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void ini(Context context) {
		// The application context is used so the static fields never hold an activity or the
		// service.
		Context app = context.getApplicationContext();
		bluetooth = new Bluetooth(app);
		wifi = new Wifi(app);
		sharedprferences = prefs(app);
		alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		pendingHigh = beepIntent(app, BEEP_HIGH);
	}

	/** The file that SettingsActivity writes. */
	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/** The last battery-changed broadcast, or null before the first. */
	static Intent battery(Context context) {
		// Passing a null receiver registers nothing and only returns the sticky intent.
		return context.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	static int level(Intent battery) {
		// Gives the level as a percentage of the scale. For example, level 45 of scale 50 gives
		// 90; integer division rounds down.
		return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
				/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
	}

	/** The battery temperature in the unit 0 Celsius, 1 Fahrenheit. */
	static double degrees(int unit, Intent battery) {
		// EXTRA_TEMPERATURE is in tenths of a degree Celsius: 315 gives 31.5°C, or 31.5*9/5+32 =
		// 88.7°F.
		double celsius = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
		return unit == 0 ? celsius : celsius * 9 / 5 + 32;
	}

	static String temperature(Context context, Intent battery) {
		int unit = prefs(context).getInt("unit", 0);
		return String.format("%.1f°%s", degrees(unit, battery), unit == 0 ? "C" : "F");
	}

	/** The number in entry index of a string array, such as 20 in "20%". */
	public static int number(Context context, int array, int index) {
		// Strips every non-digit and parses what remains: "20%" gives 20, and "30 min" gives 30.
		return Integer.parseInt(context.getResources().getStringArray(array)[index].replaceAll("\\D", ""));
	}

	public static void postNotification(Context context, int id, int icon, String title, String text, Intent open,
			boolean ongoing) {
		// Ongoing notifications cannot be swiped away and are not auto-cancelled; the others
		// disappear when tapped. FLAG_UPDATE_CURRENT lets a repost with the same id refresh its
		// pending intent's extras.
		Notification notification = new Notification.Builder(context).setSmallIcon(icon)
				.setContentTitle(title).setContentText(text).setOngoing(ongoing).setAutoCancel(!ongoing)
				.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	public static void showNotification(Context context) {
		Intent battery = battery(context);
		// Both notifications are on unless the settings turn them off.
		if (battery == null || !prefs(context).getBoolean("showIcon", true)) {
			return;
		}
		// icon_styles 0 picks one icon; any other value picks the other.
		int icon = prefs(context).getInt("icon_styles", 0) == 0 ? R.drawable.metal : R.drawable.concise;
		postNotification(context, BATTERY_ID, icon, context.getString(R.string.battery_level, level(battery)),
				context.getString(R.string.app_name), new Intent(context, MyActivity.class), true);
	}

	public static void showTemp(Context context) {
		Intent battery = battery(context);
		if (battery == null || !prefs(context).getBoolean("showTemperature_icon", true)) {
			return;
		}
		postNotification(context, TEMPERATURE_ID, android.R.drawable.ic_dialog_info,
				context.getString(R.string.battery_temperature, temperature(context, battery)),
				context.getString(R.string.app_name), new Intent(context, MyActivity.class), true);
	}

	/** Turns each radio off once when the level falls to its chosen low level, with an alert. */
	static void lowBattery(Context context, int level) {
		// The && chain stops early. The radio must report 1 and lowReached must pass before
		// restart() runs, and the alert follows only if restart() returns true.
		if (wifi.isEnable() == 1 && lowReached(context, "low_wifi", "isTurnoff_wifi", level) && wifi.restart()) {
			alert(context, LOW_WIFI_ID, R.string.lowbattery_wifi_title, level, DisableWifiActivity.class);
		}
		if (bluetooth.isEnable() == 1 && lowReached(context, "low_bluetooth", "isTurnoff_bluetooth", level)
				&& bluetooth.restart()) {
			alert(context, LOW_BLUETOOTH_ID, R.string.lowbattery_bluetooth_title, level,
					DisableBuletoothActivity.class);
		}
	}

	/**
	 * Returns true at most once per flag, because success stores turnedOff. Later changes at the
	 * same low level do nothing until that flag is cleared. For example, entry "20%" with level 18
	 * returns true and sets the flag, while level 25 returns false.
	 */
	private static boolean lowReached(Context context, String key, String turnedOff, int level) {
		SharedPreferences p = prefs(context);
		int choice = p.getInt(key, 0);
		if (choice == 0 || p.getBoolean(turnedOff, false) || level > number(context, R.array.lowChoose, choice)) {
			return false;
		}
		p.edit().putBoolean(turnedOff, true).commit();
		return true;
	}

	private static void alert(Context context, int id, int title, int level, Class<?> screen) {
		String titleText = context.getString(title);
		String text = context.getString(R.string.lowbattery_text, level);
		// The extras give the opened screen the alert's id and both texts.
		Intent open = new Intent(context, screen).putExtra("lowbatteryId", id)
				.putExtra("lowbatteryTitle", titleText).putExtra("lowbatteryText", text);
		postNotification(context, id, android.R.drawable.stat_sys_warning, titleText, text, open, false);
	}

	/** Screen off (lock true) and user present (lock false): the lock_ and unlock_ settings. */
	static void screenLock(Context context, boolean lock) {
		// For example, on screen off with lock_wifi set and wifi reporting 1, wifi.restart() runs.
		// On unlock the unlock_ keys are read, and a radio is acted on only when it reports 0.
		SharedPreferences p = prefs(context);
		String prefix = lock ? "lock_" : "unlock_";
		int from = lock ? 1 : 0;
		if (!lock && p.getBoolean("unlock_flight", false)) {
			// Flight mode is left first on unlock and entered last on lock, so the radio steps
			// always run while flight mode is off.
			FlightMode.flightMode_setEnable(context, false);
		}
		if (p.getBoolean(prefix + "wifi", false) && wifi.isEnable() == from) {
			wifi.restart();
		}
		if (p.getBoolean(prefix + "bluetooth", false) && bluetooth.isEnable() == from) {
			bluetooth.restart();
		}
		if (lock && p.getBoolean("lock_flight", false)) {
			FlightMode.flightMode_setEnable(context, true);
		}
	}

	static PendingIntent beepIntent(Context context, String action) {
		Intent intent = new Intent(context, AlamrReceiver.class).setAction(action);
		// All three beeps use request code 0. Their actions differ, so each keeps its own
		// PendingIntent and alarm.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void resetBeep(Context context) {
		// sharedprferences and alarmManager come from ini(), which must have run first.
		arm(context, beepIntent(context, BEEP_LOW), sharedprferences.getInt("low_beep", 0) != 0,
				"low_beepInterval");
	}

	public static void resetBeepHigh(Context context) {
		arm(context, pendingHigh, sharedprferences.getBoolean("high_beep", false), "high_beepInterval");
	}

	public static void resetTempHigh(Context context) {
		arm(context, beepIntent(context, BEEP_TEMPERATURE), sharedprferences.getInt("Thresholds", 0) != 0,
				"Temperature_beepInterval");
	}

	/** Arms a repeating beep at the chosen beepInterval entry, in minutes, or cancels it. */
	private static void arm(Context context, PendingIntent beep, boolean on, String intervalKey) {
		// Cancelling first keeps at most one alarm per beep, whether it is being turned off or
		// rearmed with a new interval.
		alarmManager.cancel(beep);
		if (on) {
			// For example, an interval entry reading 15 gives 900,000 ms. The first beep comes one
			// interval from now and then repeats at that interval.
			long interval = number(context, R.array.beepInterval, sharedprferences.getInt(intervalKey, 0)) * 60000L;
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, beep);
		}
	}
}
