// Stand-in for the maker's device-registration service (a sign-in service, not rebuilt): whether
// this device has registered, kept in the app's preferences.
package service.register;

import android.content.Context;

public class RegistrationState {
	static final String KEY = "registered";

	public static boolean isRegistered(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(KEY, false);
	}
}
