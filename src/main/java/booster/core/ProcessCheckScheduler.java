/*
 * Stops the background processes of other apps while saver_built is on, which is its default. The
 * memoryboost_levles choice indexes LEVELS to get a threshold importance. Every running process at
 * or above that number has each of its packages stopped, except this app's own. AlamrReceiver
 * calls check() on each process-check alarm.
 */
package booster.core;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;

import lanbetra.calsatra.CalsaTraService;

/**
 * The process check: the built-in saver. While saver_built holds it stops the background
 * processes of other apps; the memoryboost_levles choice sets how far it goes.
 */
public class ProcessCheckScheduler {
	/** Lowest importance stopped at each level: cached and empty, then services, then visible. */
	private static final int[] LEVELS = { RunningAppProcessInfo.IMPORTANCE_BACKGROUND,
			RunningAppProcessInfo.IMPORTANCE_SERVICE, RunningAppProcessInfo.IMPORTANCE_VISIBLE };

	public Context context;

	public ProcessCheckScheduler(Context context) {
		this.context = context;
	}

	public void check() {
		SharedPreferences p = CalsaTraService.prefs(context);
		if (!p.getBoolean("saver_built", true)) {
			return;
		}
		int lowest = LEVELS[p.getInt("memoryboost_levles", 0)];
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			// Importance numbers grow as a process matters less, so a value below the threshold is
			// more important and is spared. At level 0 the foreground, visible and service
			// processes all survive.
			if (process.importance < lowest) {
				continue;
			}
			for (String pkg : process.pkgList) {
				// A process can list several packages. This app's own package is skipped, so the
				// check never stops itself.
				if (!pkg.equals(context.getPackageName())) {
					am.killBackgroundProcesses(pkg);
				}
			}
		}
	}
}
