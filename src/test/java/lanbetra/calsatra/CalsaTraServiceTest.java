/*
 * Tests the background service through the broadcasts and settings screens that drive it: battery
 * broadcasts update the battery and temperature notifications and trigger low-battery actions,
 * preference dialogs arm and cancel repeating beep alarms, and screen-off and unlock broadcasts
 * switch the radios. Each test creates the service first and writes settings into
 * CalsaTraService.sharedprferences, the values the service then acts on. Sound playback is
 * observed through media player shadows collected by a create listener, and beep alarms are fired
 * directly by sending the service's beep intent.
 */
package lanbetra.calsatra;

import static lanbetra.calsatra.Device.app;
import static lanbetra.calsatra.Device.battery;
import static lanbetra.calsatra.Device.choose;
import static lanbetra.calsatra.Device.click;
import static lanbetra.calsatra.Device.idle;
import static lanbetra.calsatra.Device.notification;
import static lanbetra.calsatra.Device.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.widget.TextView;

import lanbetra.calsatra.device.FlightMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalsaTraServiceTest {
	private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
	private SharedPreferences prefs;
	private WifiManager wifi;

	@Before
	public void startService() {
		Robolectric.buildService(CalsaTraService.class).create();
		// Taken after the service is created; the tests write their settings straight into this
		// object.
		prefs = CalsaTraService.sharedprferences;
		wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	@Test
	public void batteryBroadcastUpdatesBothNotifications() {
		// 301 tenths of a degree is shown as 30.1°C; the second broadcast shows both titles are
		// rewritten on each change, not only set once.
		battery(55, DISCHARGING, 0, 301);
		assertEquals("Battery 55%", title(notification(CalsaTraService.BATTERY_ID)));
		assertEquals("Temperature 30.1°C", title(notification(CalsaTraService.TEMPERATURE_ID)));
		battery(54, DISCHARGING, 0, 305);
		assertEquals("Battery 54%", title(notification(CalsaTraService.BATTERY_ID)));
		assertEquals("Temperature 30.5°C", title(notification(CalsaTraService.TEMPERATURE_ID)));
	}

	@Test
	public void menuSettingsPostCancelAndChangeTheNotifications() {
		battery(80, DISCHARGING, 0, 250);
		MenuSettings menu = Robolectric.buildActivity(MenuSettings.class).setup().get();
		idle();
		// The first tap hides the battery icon and the second brings it back with the default
		// metal icon.
		click(menu, "showIcon");
		assertNull(notification(CalsaTraService.BATTERY_ID));
		click(menu, "showIcon");
		assertEquals(R.drawable.metal, notification(CalsaTraService.BATTERY_ID).getSmallIcon().getResId());
		click(menu, "battery_icon_style");
		choose(1, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(R.drawable.concise, notification(CalsaTraService.BATTERY_ID).getSmallIcon().getResId());
		click(menu, "temperature");
		// The battery was broadcast at 250, so 25.0 °C converts to 25 × 9 / 5 + 32 = 77.0 °F.
		choose(1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Temperature 77.0°F", title(notification(CalsaTraService.TEMPERATURE_ID)));
		click(menu, "show_icon_temperature");
		assertNull(notification(CalsaTraService.TEMPERATURE_ID));
		// a unit change leaves a hidden temperature icon hidden
		click(menu, "temperature");
		choose(0, AlertDialog.BUTTON_NEGATIVE);
		assertNull(notification(CalsaTraService.TEMPERATURE_ID));
		click(menu, "show_icon_temperature");
		assertEquals("Temperature 25.0°C", title(notification(CalsaTraService.TEMPERATURE_ID)));
	}

	@Test
	public void lowBatteryTurnsWifiOffOnceAtItsLevelWithAnAlert() {
		prefs.edit().putInt("low_wifi", 2).commit(); // 10%
		// At 11% nothing happens; the switch-off comes when the level reaches 10.
		battery(11, DISCHARGING, 0, 250);
		assertTrue(wifi.isWifiEnabled());
		battery(10, DISCHARGING, 0, 250);
		assertFalse(wifi.isWifiEnabled());
		Notification alert = notification(CalsaTraService.LOW_WIFI_ID);
		// The content intent is what a tap on the alert sends; building its target screen from it
		// shows the same title, a message with the level, and cancels the alert.
		Intent open = shadowOf(alert.contentIntent).getSavedIntent();
		assertEquals(DisableWifiActivity.class.getName(), open.getComponent().getClassName());
		DisableWifiActivity screen = Robolectric.buildActivity(DisableWifiActivity.class, open).setup().get();
		assertEquals(title(alert), ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertEquals("Battery at 10%. Tap to open CalsaTra.",
				((TextView) screen.findViewById(R.id.message)).getText().toString());
		assertNull(notification(CalsaTraService.LOW_WIFI_ID));
		// With Wi-Fi back on, a further drop to 9% leaves it on, so the switch-off is not repeated
		// below the level.
		wifi.setWifiEnabled(true);
		battery(9, DISCHARGING, 0, 250);
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void lowBatteryTurnsBluetoothOffWithAnAlert() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Enabled first so the switch-off can be seen.
		adapter.enable();
		prefs.edit().putInt("low_bluetooth", 1).commit(); // 5%
		battery(5, DISCHARGING, 0, 250);
		assertFalse(adapter.isEnabled());
		Intent open = shadowOf(notification(CalsaTraService.LOW_BLUETOOTH_ID).contentIntent).getSavedIntent();
		assertEquals(DisableBuletoothActivity.class.getName(), open.getComponent().getClassName());
	}

	/**
	 * Finds the first scheduled alarm whose pending intent carries this action; null means none is
	 * armed, which is how the tests check cancellation.
	 */
	private ScheduledAlarm alarm(String action) {
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void beepsAreArmedFromTheirDialogsAndCancelledWhenOff() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		idle();
		click(settings, "low_beep");
		// Item 2 of the low beep dialog arms BEEP_LOW repeating every 60000 ms; the interval
		// dialog then moves it to five minutes, and item 0 cancels it.
		choose(2, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(60000, alarm(CalsaTraService.BEEP_LOW).getIntervalMs());
		click(settings, "low_beepInterval");
		choose(1, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(5 * 60000, alarm(CalsaTraService.BEEP_LOW).getIntervalMs());
		click(settings, "low_beep");
		choose(0, AlertDialog.BUTTON_NEGATIVE);
		assertNull(alarm(CalsaTraService.BEEP_LOW));
		// The high beep row takes no dialog; a second tap after its interval is set to ten minutes
		// cancels the alarm.
		click(settings, "high_beep");
		click(settings, "high_beepInterval");
		choose(2, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(10 * 60000, alarm(CalsaTraService.BEEP_HIGH).getIntervalMs());
		click(settings, "high_beep");
		assertNull(alarm(CalsaTraService.BEEP_HIGH));
		MenuSettings menu = Robolectric.buildActivity(MenuSettings.class).setup().get();
		idle();
		click(menu, "select_high_threshold");
		// Threshold item 1 turns the temperature beep on, interval item 3 makes it repeat every 30
		// minutes, and threshold item 0 cancels it.
		choose(1, AlertDialog.BUTTON_NEGATIVE);
		click(menu, "high_threshold_beepInterval");
		choose(3, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(30 * 60000, alarm(CalsaTraService.BEEP_TEMPERATURE).getIntervalMs());
		click(menu, "select_high_threshold");
		choose(0, AlertDialog.BUTTON_NEGATIVE);
		assertNull(alarm(CalsaTraService.BEEP_TEMPERATURE));
	}

	@Test
	public void soundPickersKeepThePickAndPreviewItWhenItOpens() {
		// no media is known to the player yet, so no preview can be opened
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		MenuSettings menu = Robolectric.buildActivity(MenuSettings.class).setup().get();
		idle();
		// An audio row with a title and file name is added to the internal media store; its DATA
		// column is the path each picker is expected to store when item 1 is chosen.
		ContentValues sound = new ContentValues();
		sound.put(MediaStore.Audio.Media.TITLE, "Chime");
		sound.put(MediaStore.Audio.Media.DISPLAY_NAME, "chime.ogg");
		sound.put(MediaStore.Audio.Media.IS_RINGTONE, 0);
		ContentResolver media = app().getContentResolver();
		Cursor row = media.query(media.insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, sound),
				new String[] { MediaStore.Audio.Media.DATA }, null, null, null);
		row.moveToFirst();
		click(settings, "high_beep");
		for (String key : new String[] { "high_selectbeep", "low_selectbepp" }) {
			click(settings, key);
			choose(1, AlertDialog.BUTTON_NEUTRAL);
		}
		click(menu, "high_threshold_selectbeep");
		choose(1, AlertDialog.BUTTON_NEUTRAL);
		// Each of the three pickers stores the same path under its own key; the low picker also
		// keeps the chosen index 1.
		for (String key : new String[] { "high_beep_audia", "low_beep_audia", "highTemperature_beep_audia" }) {
			assertEquals(row.getString(0), prefs.getString(key, null));
		}
		assertEquals(1, prefs.getInt("low_beep_index", 0));
		// Giving every source 250 ms of media lets shadow players prepare and start, and the
		// listener collects each new player so the preview can be inspected.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		click(settings, "high_selectbeep");
		// Item 0 of the high picker previews the bundled high_beep sound.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals(R.drawable.high_beep, players.get(0).getSourceResId());
	}

	/**
	 * Filled by the create listener installed in the sound tests and read by beep to find the
	 * player that started.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	/** Fires the beep alarm; returns what it played: a resource id or a file, or null. */
	private Object beep(String action) throws Exception {
		// Cleared so players from earlier beeps are not counted.
		players.clear();
		// Sends the same pending intent the alarm would, then idles so the service handles it on
		// the main looper.
		CalsaTraService.beepIntent(app(), action).send();
		idle();
		for (ShadowMediaPlayer player : players) {
			if (player.getState() == ShadowMediaPlayer.State.STARTED) {
				// A file source comes back as its path string, a bundled sound as its resource id.
				return player.getSourceUri() != null ? (Object) player.getSourceUri().toString() : player.getSourceResId();
			}
		}
		return null;
	}

	@Test
	public void beepAlarmsPlayTheChosenSoundOnlyWhileTheirConditionHolds() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		// With low_beep at 2 the low beep is silent at 11% and plays the alert at 10%; 400 tenths,
		// 40.0 °C, reaches the temperature threshold while 399 does not.
		prefs.edit().putInt("low_beep", 2).putInt("Thresholds", 1).putString("high_beep_audia", "/sdcard/full.ogg").commit();
		battery(11, DISCHARGING, 0, 399);
		assertNull(beep(CalsaTraService.BEEP_LOW));
		assertNull(beep(CalsaTraService.BEEP_TEMPERATURE)); // 39.9 °C, threshold 40 °C
		assertNull(beep(CalsaTraService.BEEP_HIGH));
		battery(10, DISCHARGING, 0, 400);
		assertEquals(R.drawable.alert, beep(CalsaTraService.BEEP_LOW));
		assertEquals(R.drawable.temp_high, beep(CalsaTraService.BEEP_TEMPERATURE));
		battery(100, BatteryManager.BATTERY_STATUS_FULL, 0, 400);
		assertNull(beep(CalsaTraService.BEEP_HIGH)); // full but unplugged
		// The high beep needs the battery both full and plugged in; only then does it play the
		// file stored under high_beep_audia.
		battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 399);
		assertEquals("/sdcard/full.ogg", beep(CalsaTraService.BEEP_HIGH));
		prefs.edit().putInt("unit", 1).commit(); // threshold 104 °F = 40 °C
		// 39.9 °C is 39.9 × 9 / 5 + 32 = 103.82 °F, under 104, so no sound; at 400 it is exactly
		// 104.0 °F and the beep plays.
		assertNull(beep(CalsaTraService.BEEP_TEMPERATURE));
		battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 400);
		assertEquals(R.drawable.temp_high, beep(CalsaTraService.BEEP_TEMPERATURE));
	}

	@Test
	public void screenOffAndUnlockApplyTheLockSettings() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		// All six lock and unlock switches are on, so one screen-off turns Wi-Fi and Bluetooth off
		// and flight mode on, and the unlock broadcast restores all three.
		for (String key : new String[] { "lock_wifi", "lock_bluetooth", "lock_flight", "unlock_wifi",
				"unlock_bluetooth", "unlock_flight" }) {
			prefs.edit().putBoolean(key, true).commit();
		}
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(wifi.isWifiEnabled());
		assertFalse(adapter.isEnabled());
		assertTrue(FlightMode.flightMode_isEnable(app()));
		app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertFalse(FlightMode.flightMode_isEnable(app()));
		assertTrue(wifi.isWifiEnabled());
		assertTrue(adapter.isEnabled());
	}
}
