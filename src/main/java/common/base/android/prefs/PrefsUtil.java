/*
 * Writes one boolean preference and commits it, blocking until the write is done.
 */
package common.base.android.prefs;

import android.content.SharedPreferences;

public class PrefsUtil {
	public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
