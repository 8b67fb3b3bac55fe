/*
 * Tests the screens opened from the main screen: the Battery tab's text, the brightness slider and
 * the screen timeout list. Each reads the current system value when it opens and writes the user's
 * change back to system settings.
 */
package lanbetra.calsatra;

import static lanbetra.calsatra.Device.app;
import static lanbetra.calsatra.Device.battery;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private MyActivity main() {
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	/**
	 * Cleared first so the intent returned is the one this tap started.
	 */
	private Intent tap(MyActivity main, int icon) {
		shadowOf(app()).clearNextStartedActivities();
		main.findViewById(icon).performClick();
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void batteryTabShowsTheBroadcastAndFollowsIt() {
		// Broadcast before the main screen exists; the sticky intent lets the tab show it on
		// creation, with 287 tenths read as 28.7°C.
		battery(64, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 287);
		MyActivity main = main();
		Battery tab = (Battery) main.getLocalActivityManager().getCurrentActivity();
		TextView info = (TextView) ((android.view.ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Level: 64%\nStatus: Charging\nTemperature: 28.7°C\nVoltage: 4000 mV", info.getText().toString());
		// After switching to unit 1, 300 tenths, 30.0 °C, shows as 30 × 9 / 5 + 32 = 86.0 °F in
		// the same view.
		CalsaTraService.sharedprferences.edit().putInt("unit", 1).commit();
		battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB, 300);
		assertEquals("Level: 100%\nStatus: Full\nTemperature: 86.0°F\nVoltage: 4000 mV", info.getText().toString());
	}

	@Test
	public void brightnessIconOpensASliderThatSetsTheBrightness() {
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		Intent open = tap(main(), R.id.brightness);
		BrightnessActivity screen = Robolectric.buildActivity(BrightnessActivity.class, open).setup().get();
		SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBar);
		assertEquals(120, bar.getProgress());
		// The slider value goes to the system setting unchanged and to the window as a fraction of
		// 255, here 200 / 255 ≈ 0.784.
		bar.setProgress(200);
		assertEquals(200, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(200 / 255f, screen.getWindow().getAttributes().screenBrightness, 0.001);
	}

	@Test
	public void timeoutIconOpensAListThatSetsTheTimeout() {
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		Intent open = tap(main(), R.id.outtime);
		OutTimeActivity screen = Robolectric.buildActivity(OutTimeActivity.class, open).setup().get();
		ListView list = screen.getListView();
		// A 60000 ms timeout marks position 2 as checked; tapping position 4 writes 600000 ms.
		assertEquals(2, list.getCheckedItemPosition());
		list.performItemClick(null, 4, 0);
		assertEquals(600000, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
	}
}
