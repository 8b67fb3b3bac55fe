/*
 * Reads and writes AIRPLANE_MODE_ON in the system settings. Setting it also sends the
 * airplane-mode-changed broadcast with a boolean "state" extra, so listeners learn of the change.
 */
package lanbetra.calsatra.device;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Flight mode: read and switched through the system setting. */
public class FlightMode {
	public static boolean flightMode_isEnable(Context context) {
		// A missing setting counts as off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	public static void flightMode_setEnable(Context context, boolean enable) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", enable);
		context.sendBroadcast(intent);
	}
}
