// Stand-in for the ad SDK's resource table: points at the app's own resources.
package core.app.common;

import lanbetra.calsatra.R;

public class Drawables {
	public static final int ic_ad_banner = R.drawable.ic_ad_banner;
	public static final int ic_close = R.drawable.ic_close;
}
