// Stand-in for the maker's device-registration service (a sign-in service, not rebuilt): no
// server is asked; the device is recorded as registered.
package service.register;

import android.app.Activity;

public class Registration {
	public static void register(Activity activity) {
		activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).edit()
				.putBoolean(RegistrationState.KEY, true).commit();
	}
}
