// Stand-in for the ad SDK's resource table: points at the app's own resources.
package core.app.common;

import lanbetra.calsatra.R;

public class ViewIds {
	public static final int content = R.id.content;
}
