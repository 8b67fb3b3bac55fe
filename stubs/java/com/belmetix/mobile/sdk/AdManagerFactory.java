// Stand-in for the Belmetix ad SDK (an ad service, not rebuilt): builds a manager that
// opens the app's BelmetixSDKActivity as the registration screen.
package com.belmetix.mobile.sdk;

import android.app.Application;
import android.content.Intent;

import com.belmetix.mobile.sdk.activities.BelmetixSDKActivity;

public class AdManagerFactory {
	public static IAdManager createInstance(final Application application) {
		return new IAdManager() {
			// no ad network behind this stand-in: registration settings change nothing
			@Override
			public void setRegistrationRequired(boolean required) {
			}

			@Override
			public void setRegistrationMode(RegistrationMode mode) {
			}

			@Override
			public void startRegistrationActivity() {
				Intent intent = new Intent(application, BelmetixSDKActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				application.startActivity(intent);
			}
		};
	}
}
