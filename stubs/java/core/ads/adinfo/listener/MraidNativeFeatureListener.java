// Stand-in for the AdInfo ad SDK (an ad service, not rebuilt): what the ad renderer asks its host.
package core.ads.adinfo.listener;

public interface MraidNativeFeatureListener {
	void handleNativeRequest(String message);

	void openBrowser(String url);

	void handleNativeCommand(String message);
}
