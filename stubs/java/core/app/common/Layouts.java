// Stand-in for the ad SDK's resource table: points at the app's own resources.
package core.app.common;

import lanbetra.calsatra.R;

public class Layouts {
	public static final int adx_interstitial = R.layout.adx_interstitial;
}
