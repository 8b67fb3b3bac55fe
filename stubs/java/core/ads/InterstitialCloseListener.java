// Stand-in for the AdInfo ad SDK (an ad service, not rebuilt): the interstitial's close button,
// which closes it as Back does.
package core.ads;

import android.app.Activity;
import android.view.View;

public class InterstitialCloseListener implements View.OnClickListener {
	private final Activity activity;

	public InterstitialCloseListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
