// Stand-in for the Belmetix ad SDK (an ad service, not rebuilt): its ad manager.
package com.belmetix.mobile.sdk;

public interface IAdManager {
	enum RegistrationMode {
		RegistrationAdHoc
	}

	void setRegistrationRequired(boolean required);

	void setRegistrationMode(RegistrationMode mode);

	/** Opens the SDK's registration screen. */
	void startRegistrationActivity();
}
