package util.ui;

/** The Facebook AD listener. */
public interface FacebookAdListener {
    /**
     * Callback with ads after loaded.
     *
     * @param facebookAd the ad object
     */
    void onAdsLoaded(final Object facebookAd);
}
