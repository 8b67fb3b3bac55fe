// Stand-in for the AdInfo ad SDK (an ad service, not rebuilt): the screen density it sizes by.
package core.ads.adinfo.util;

import android.content.Context;

public class DisplayUtils {
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
