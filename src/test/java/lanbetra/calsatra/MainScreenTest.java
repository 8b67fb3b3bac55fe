/*
 * Tests the splash start-up and the main screen: the splash's scheduled work and the screens it
 * opens, the tab host, the Wi-Fi, Bluetooth and flight-mode handling of the top icons, the about
 * dialog and the two low-battery screens. Icon states are read back as the drawable resource they
 * were created from, and state broadcasts are sent by hand to show the icons follow the radio, not
 * only the tap.
 */
package lanbetra.calsatra;

import static lanbetra.calsatra.Device.app;
import static lanbetra.calsatra.Device.idle;
import static lanbetra.calsatra.Device.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import lanbetra.calsatra.device.Wifi;

import com.belmetix.mobile.sdk.activities.BelmetixSDKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MyActivity start() {
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	@Test
	public void splashRunsItsStepsAndOpensTheMainScreen() throws Exception {
		// A value put here first shows the splash empties this preferences file.
		app().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Polls up to 500 times, about five seconds, until the splash finishes; each round drains
		// the main looper so its posted steps can run.
		for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(splash.isFinishing());
		assertTrue(app().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE).getAll().isEmpty());
		assertEquals(CalsaTraService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertEquals(MyActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		List<String> checks = new ArrayList<String>();
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Every alarm the splash schedules must target AlamrReceiver and repeat daily; their
		// actions are collected and both checks must be among them.
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			assertEquals(AlamrReceiver.class.getName(), intent.getComponent().getClassName());
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			checks.add(intent.getAction());
		}
		assertTrue(checks.contains("lanbetra.scheduledcheck"));
		assertTrue(checks.contains("lanbetra.scheduledcheckprocess"));
		// the logo is read at a fraction of its 160x240 size when the request is that small
		assertEquals(80, SplashActivity.decodeScaledBitmap(app(), R.drawable.logoimage, 40, 60).getWidth());
	}

	@Test
	public void mainScreenHasTabsIconsRegistrationAndHidesFailedBanner() {
		MyActivity main = start();
		// Two tabs: the first shows Battery, and switching to tab 1 creates SettingsActivity.
		assertEquals(2, main.getTabHost().getTabWidget().getTabCount());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Battery);
		main.getTabHost().setCurrentTab(1);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof SettingsActivity);
		assertEquals(R.drawable.wifi2, shown((ImageView) main.findViewById(R.id.wifi)));
		assertEquals(R.drawable.outtime_o, shown((ImageView) main.findViewById(R.id.outtime)));
		assertEquals(View.GONE, main.findViewById(R.id.advertising_banner_view).getVisibility());
		// The first activity started from the main screen is the registration screen; building it
		// from that intent shows its ad view and ad manager exist.
		Intent registration = shadowOf(app()).getNextStartedActivity();
		assertEquals(BelmetixSDKActivity.class.getName(), registration.getComponent().getClassName());
		BelmetixSDKActivity sdk = Robolectric.buildActivity(BelmetixSDKActivity.class, registration).setup().get();
		assertNotNull(sdk.findViewById(R.id.adView));
		assertNotNull(sdk.getAdManager());
	}

	@Test
	public void wifiIconTogglesWifiAndFollowsItsBroadcasts() {
		MyActivity main = start();
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		ImageView icon = (ImageView) main.findViewById(R.id.wifi);
		// The tap turns Wi-Fi off and shows wifi1 at once; the icon moves to wifi3 only when the
		// disabled-state broadcast arrives.
		icon.performClick();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi1, shown(icon));
		main.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		idle();
		assertEquals(R.drawable.wifi3, shown(icon));
		// with no Wi-Fi service the tap opens the Wi-Fi settings
		shadowOf(app()).clearNextStartedActivities();
		// Only WIFI_SERVICE is replaced; every other service lookup goes to the application.
		Wifi none = new Wifi(new ContextWrapper(app()) {
			@Override
			public Object getSystemService(String name) {
				return Context.WIFI_SERVICE.equals(name) ? null : super.getSystemService(name);
			}
		});
		assertFalse(none.restart());
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
	}

	@Test
	public void bluetoothIconTogglesTheAdapterAndFollowsItsBroadcasts() {
		MyActivity main = start();
		ImageView icon = (ImageView) main.findViewById(R.id.bluetooth);
		icon.performClick();
		// The tap enables the adapter and shows bluetooth1; STATE_ON switches to bluetooth2 and
		// STATE_TURNING_OFF goes back to bluetooth1.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(R.drawable.bluetooth1, shown(icon));
		main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		idle();
		assertEquals(R.drawable.bluetooth2, shown(icon));
		main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
		idle();
		assertEquals(R.drawable.bluetooth1, shown(icon));
	}

	@Test
	public void flightModeRefusesBothRadios() {
		MyActivity main = start();
		// With airplane mode on, each tap shows its own toast and leaves the radio as it was,
		// Wi-Fi on and Bluetooth off.
		Settings.System.putInt(app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		main.findViewById(R.id.wifi).performClick();
		assertEquals(main.getString(R.string.flightMode_wifi), ShadowToast.getTextOfLatestToast());
		assertTrue(((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		main.findViewById(R.id.bluetooth).performClick();
		assertEquals(main.getString(R.string.flightMode_bluetooth), ShadowToast.getTextOfLatestToast());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void aboutDialogOffersTheHomePage() {
		MyActivity main = start();
		// Menu item 5 opens the about dialog, whose neutral button starts a VIEW intent.
		shadowOf((Activity) main).clickMenuItem(5);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.aboutContent), shadowOf(about).getMessage());
		// Cleared so the intent read after the button is the one it started.
		shadowOf(app()).clearNextStartedActivities();
		about.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
	}

	@Test
	public void lowBatteryScreensShowTheAlertAndClearIt() {
		// The same checks run for both screens; the notification is posted again in each round so
		// each screen's own cancel is seen.
		for (Class<? extends Activity> screen : new Class[] { DisableWifiActivity.class,
				DisableBuletoothActivity.class }) {
			CalsaTraService.postNotification(app(), 77, android.R.drawable.stat_sys_warning, "t", "x",
					new Intent(), false);
			// The screen takes its notification id, title and text from these extras and cancels
			// notification 77 when created.
			Intent intent = new Intent(app(), screen).putExtra("lowbatteryId", 77)
					.putExtra("lowbatteryTitle", "Low battery").putExtra("lowbatteryText", "Battery at 10%");
			Activity close = Robolectric.buildActivity(screen, intent).setup().get();
			assertNull(Device.notification(77));
			assertEquals("Low battery", ((android.widget.TextView) close.findViewById(R.id.title)).getText().toString());
			assertEquals("Battery at 10%", ((android.widget.TextView) close.findViewById(R.id.message)).getText().toString());
			// button1 only closes the screen; button2 closes it and opens the main screen.
			close.findViewById(R.id.button1).performClick();
			assertTrue(close.isFinishing());
			Activity open = Robolectric.buildActivity(screen, intent).setup().get();
			open.findViewById(R.id.button2).performClick();
			assertTrue(open.isFinishing());
			assertEquals(MyActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
