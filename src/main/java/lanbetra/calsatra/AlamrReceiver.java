/*
 * Routes each alarm by its action. The two scheduled checks go to DailyCheckScheduler and
 * ProcessCheckScheduler; any other action is treated as a beep. A beep reads the latest battery
 * broadcast and the preferences when it fires, so an earlier alarm plays only if its setting is
 * still on and its condition still holds. The sound is either a file the user picked or a bundled
 * default.
 */
package lanbetra.calsatra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;

import booster.core.DailyCheckScheduler;
import booster.core.ProcessCheckScheduler;

/**
 * Answers the alarms: the daily check and the process check that the splash arms, and the three
 * beeps that CalsaTraService arms. A beep plays only while its condition holds.
 */
public class AlamrReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("lanbetra.scheduledcheck".equals(action)) {
			new DailyCheckScheduler(context).check();
		} else if ("lanbetra.scheduledcheckprocess".equals(action)) {
			new ProcessCheckScheduler(context).check();
		} else {
			// An action that is none of the three beeps passes through beep() with no effect.
			beep(context, action);
		}
	}

	private static void beep(Context context, String action) {
		Intent battery = CalsaTraService.battery(context);
		// Without a sticky battery broadcast there is nothing to compare against, so no beep
		// plays.
		if (battery == null) {
			return;
		}
		SharedPreferences p = CalsaTraService.prefs(context);
		if (CalsaTraService.BEEP_LOW.equals(action)) {
			int choice = p.getInt("low_beep", 0);
			// For example, a choice whose lowChoose entry reads "20%" gives 20, so the low beep
			// plays at 20% or less. Choice 0 means off.
			if (choice != 0 && CalsaTraService.level(battery) <= CalsaTraService.number(context, R.array.lowChoose, choice)) {
				play(context, p.getString("low_beep_audia", "Default"), R.drawable.alert);
			}
		} else if (CalsaTraService.BEEP_HIGH.equals(action)) {
			// The high beep needs both a full status and a charger of any kind. EXTRA_PLUGGED is 0
			// on battery power.
			if (battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_FULL
					&& battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
				play(context, p.getString("high_beep_audia", "Default"), R.drawable.high_beep);
			}
		} else if (CalsaTraService.BEEP_TEMPERATURE.equals(action)) {
			int unit = p.getInt("unit", 0);
			int choice = p.getInt("Thresholds", 0);
			// The threshold list follows the display unit, so degrees() and the threshold compare
			// in the same unit.
			int thresholds = unit == 0 ? R.array.Thresholds_Celsius : R.array.Thresholds_Fahrenheit;
			if (choice != 0 && CalsaTraService.degrees(unit, battery) >= CalsaTraService.number(context, thresholds, choice)) {
				play(context, p.getString("highTemperature_beep_audia", "Default"), R.drawable.temp_high);
			}
		}
	}

	/** sound is "Default" for the bundled sound, else a media file path. */
	private static void play(Context context, String sound, int defaultSound) {
		// MediaPlayer.create returns null when the source cannot be prepared, and then nothing
		// plays.
		MediaPlayer player = "Default".equals(sound) ? MediaPlayer.create(context, defaultSound)
				: MediaPlayer.create(context, Uri.parse(sound));
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releasing on completion frees the player, since nothing else keeps a
					// reference to it after play() returns.
					mp.release();
				}
			});
			player.start();
		}
	}
}
