/*
 * Test helpers that stand in for the system and the user: they send the battery broadcast, tap
 * preference rows, answer dialogs and read posted notifications. Each action ends with idle so
 * work the app posts to the main looper has run before the caller asserts.
 */
package lanbetra.calsatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helpers: what the device and the user do. */
final class Device {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs every task queued on the main looper, where broadcasts and clicks are handled.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Broadcasts the battery state as the system does (sticky). */
	static void battery(int level, int status, int plugged, int tenthsCelsius) {
		// Sticky, so a receiver registered afterwards, such as a screen created later, still gets
		// this state; scale 100 makes the level a percentage, and the voltage is always 4000.
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000));
		idle();
	}

	/** Taps the preference row with this key. */
	static void click(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched by identity with the Preference object, so a key absent from the
			// visible list ends in the AssertionError.
			if (screen.findPreference(key) == list.getItemAtPosition(i)) {
				list.performItemClick(null, i, 0);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + key);
	}

	/** Picks an entry of the open dialog, then presses its button (AlertDialog.BUTTON_*). */
	static void choose(int item, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The item is checked first and the button then confirms it; the latest dialog is taken to
		// be the open one.
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(button).performClick();
		idle();
	}

	static Notification notification(int id) {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when nothing with that id is posted or it was cancelled.
		return shadowOf(nm).getNotification(id);
	}

	static String title(Notification notification) {
		// String.valueOf turns a missing title into "null" rather than failing.
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	static int shown(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
