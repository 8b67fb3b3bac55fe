// Stand-in for the AdInfo ad SDK (an ad service, not rebuilt): the one interstitial ad, holding
// its renderer view, whether it is showing, and who is told when it closes. No ad is fetched.
package core.ads.adinfo;

import android.content.Context;

import com.calsatra.lib.mraid.MRAIDView;

public class AdInfoInterstitialAd {
	public interface Listener {
		void onAdClose();
	}

	private static AdInfoInterstitialAd instance;

	public boolean showing;
	public Listener listener;
	public MRAIDView mraidView;

	private AdInfoInterstitialAd(Context context) {
		mraidView = new MRAIDView(context);
	}

	public static synchronized AdInfoInterstitialAd getInstance(Context context) {
		if (instance == null) {
			instance = new AdInfoInterstitialAd(context.getApplicationContext());
		}
		return instance;
	}
}
