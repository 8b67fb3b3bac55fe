/*
 * Preference whose row is a Mobclix banner ad instead of a normal preference view. onCreateView
 * builds the banner, registers this object as its listener and requests an ad. The load callbacks
 * then show the banner or hide it. The targeting callbacks return a fixed keyword string and a
 * fixed query.
 */
package lanbetra.calsatra;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class CustPreference extends Preference implements MobclixAdViewListener {

	public CustPreference(Context context) {
		super(context);

	}

	public CustPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {

		// onCreateView builds a new banner and sends a new ad request on each call.
		MobclixMMABannerXLAdView adview_banner = new  MobclixMMABannerXLAdView(getContext());
		adview_banner.addMobclixAdViewListener(this);
		adview_banner.getAd();
		return adview_banner;
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView view) {

		// Visibility is switched only from these two load callbacks.
		view.setVisibility(View.VISIBLE);

	}

	@Override
	public void onFailedLoad(MobclixAdView view, int errorCode) {

		// GONE rather than INVISIBLE, so a failed ad also gives up its space in the preference
		// list.
		view.setVisibility(View.GONE);

	}

	@Override
	public void onAdClick(MobclixAdView adView) {
		
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView adView, String url) {
		
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
		// Returns false for every open allocation code.
		return false;
	}

	@Override
	public String keywords() {
		
		// Fixed comma-separated keyword list handed to the ad SDK through the listener interface.
		// It is the same for every banner.
		return "Battery Booster, boost battery, power management, battery's running time, battery status, wifi, Bluetooth, widget, low battery, save battery, battery app, task manager, task killer, battery saver, battery booster widget, boost, optimize, battery capacity, battery charge, battery tool";
	}
	@Override
	public String query() {
		return "query";
	}

}
