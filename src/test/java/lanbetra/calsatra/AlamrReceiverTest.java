/*
 * Sends the check actions to AlamrReceiver and runs the main looper, so onReceive has finished
 * before the asserts. The daily test moves the "time" stamp around a 7-day period. The process
 * test seeds six processes of known importance and reads which packages the KillRecorder shadow
 * saw stopped.
 */
package lanbetra.calsatra;

import static lanbetra.calsatra.Device.app;
import static lanbetra.calsatra.Device.idle;
import static lanbetra.calsatra.Device.notification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillRecorder.class)
public class AlamrReceiverTest {
	/**
	 * Milliseconds in one day: 86,400,000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final SharedPreferences prefs = app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);

	private void deliver(String action) {
		app().sendBroadcast(new Intent(app(), AlamrReceiver.class).setAction(action));
		idle();
	}

	@Test
	public void dailyCheckRemindsOfCalibrationOnlyWhenDue() {
		long now = System.currentTimeMillis();
		// Choice 0 never reminds, even with a stamp 100 days old.
		prefs.edit().putInt("saver_notification", 0).putLong("time", now - 100 * DAY).commit();
		deliver("lanbetra.scheduledcheck"); // never
		assertNull(notification(CalsaTraService.CALIBRATION_ID));
		// Choice 1 stands for 7 days here; one minute short of that is not yet due.
		prefs.edit().putInt("saver_notification", 1).putLong("time", now - 7 * DAY + 60000).commit();
		deliver("lanbetra.scheduledcheck"); // every 7 days, a minute early
		assertNull(notification(CalsaTraService.CALIBRATION_ID));
		prefs.edit().putLong("time", now - 7 * DAY).commit();
		deliver("lanbetra.scheduledcheck");
		assertNotNull(notification(CalsaTraService.CALIBRATION_ID));
		// A posted reminder must also restamp "time" to the check's now or later.
		assertTrue(prefs.getLong("time", 0) >= now);
	}

	private static RunningAppProcessInfo process(String pkg, int importance) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, 1, new String[] { pkg });
		info.importance = importance;
		return info;
	}

	private List<String> processCheck(Integer level, boolean saverBuilt) {
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		// Seeds one process per importance band, plus this app's own package as empty, which must
		// never appear among the kills.
		shadowOf(am).setProcesses(Arrays.asList(process("app.visible", RunningAppProcessInfo.IMPORTANCE_VISIBLE),
				process("app.service", RunningAppProcessInfo.IMPORTANCE_SERVICE),
				process("app.cached", RunningAppProcessInfo.IMPORTANCE_BACKGROUND),
				process("app.empty", RunningAppProcessInfo.IMPORTANCE_EMPTY),
				process("app.foreground", RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
				process(app().getPackageName(), RunningAppProcessInfo.IMPORTANCE_EMPTY)));
		prefs.edit().putInt("memoryboost_levles", level).putBoolean("saver_built", saverBuilt).commit();
		// Cleared before each delivery, so each call returns only its own kills.
		KillRecorder.killed.clear();
		deliver("lanbetra.scheduledcheckprocess");
		return new ArrayList<String>(KillRecorder.killed);
	}

	@Test
	public void processCheckStopsWhatItsLevelNamesNeverThisApp() {
		// Level 0 stops cached and empty, level 1 adds service, and level 2 adds visible.
		// Foreground is never stopped, and saver_built false stops nothing. The expected order is
		// the seeded order minus the spared processes.
		assertEquals(Arrays.asList("app.cached", "app.empty"), processCheck(0, true));
		assertEquals(Arrays.asList("app.service", "app.cached", "app.empty"), processCheck(1, true));
		assertEquals(Arrays.asList("app.visible", "app.service", "app.cached", "app.empty"), processCheck(2, true));
		assertEquals(Arrays.asList(), processCheck(2, false));
	}
}
