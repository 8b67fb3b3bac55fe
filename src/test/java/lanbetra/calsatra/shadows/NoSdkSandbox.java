/*
 * Robolectric shadow whose static check always answers no, so starting a tab never takes the
 * SDK-sandbox path under tests.
 */
package lanbetra.calsatra.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** No SDK sandbox under Robolectric: the real TabHost asks about it when starting a tab. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Both arguments are ignored; every intent counts as an ordinary activity intent.
		return false;
	}
}
