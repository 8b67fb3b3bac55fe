/*
 * Posts the calibration reminder once the chosen number of days has passed since the stamp "time",
 * then resets the stamp to now. The choice, the day count and the posting all go through
 * CalsaTraService. AlamrReceiver calls check() on each daily-check alarm.
 */
package booster.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import lanbetra.calsatra.CalsaTraService;
import lanbetra.calsatra.MyActivity;
import lanbetra.calsatra.R;

/**
 * The daily check: the calibration reminder that saver_notification picks (an entry of the
 * notification array, in days; the first entry is never), counted from the stamp "time".
 */
public class DailyCheckScheduler {
	public Context context;

	public DailyCheckScheduler(Context context) {
		this.context = context;
	}

	public void check() {
		SharedPreferences p = CalsaTraService.prefs(context);
		int choice = p.getInt("saver_notification", 0);
		if (choice == 0) {
			return;
		}
		long now = System.currentTimeMillis();
		long days = CalsaTraService.number(context, R.array.notification, choice);
		// The day count is turned into milliseconds. For example, a choice whose entry reads 7
		// needs now minus time to be at least 604,800,000. A missing stamp reads as 0, so any
		// choice other than 0 is due at once.
		if (now - p.getLong("time", 0) >= days * 24 * 60 * 60 * 1000L) {
			CalsaTraService.postNotification(context, CalsaTraService.CALIBRATION_ID, android.R.drawable.ic_dialog_info,
					context.getString(R.string.calibration_title), context.getString(R.string.calibration_text),
					new Intent(context, MyActivity.class), false);
			// The stamp is renewed only after posting, so the next reminder waits a full period
			// again. commit writes before returning.
			p.edit().putLong("time", now).commit();
		}
	}
}
