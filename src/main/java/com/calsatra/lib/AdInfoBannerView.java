/*
 * Hosts a banner ad that loads an MRAID creative through an AdInfoLoader for the configured cid.
 * Call the setters before loadAd, because the native-feature listener is attached only at load
 * time. When the loader reports that the view has loaded, the banner swaps its children for the ad
 * view and a 28dp badge, then becomes visible. A close callback clears the children and hides the
 * banner.
 */
package com.calsatra.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import core.ads.adinfo.AdInfoAdListener;
import core.ads.adinfo.listener.MraidNativeFeatureListener;
import core.ads.adinfo.listener.MraidViewListener;
import core.ads.adinfo.loader.AdInfoLoader;
import core.ads.adinfo.util.DisplayUtils;
import core.app.common.Drawables;
import core.app.common.StringDecoder;

import com.calsatra.lib.mraid.MRAIDView;

public class AdInfoBannerView extends RelativeLayout implements MraidViewListener {

    public String cid;

    public MRAIDView mraidView;

    public AdInfoAdListener adListener;

    public MraidNativeFeatureListener mraidListener;

    public AdInfoBannerView(Context context) {
        super(context);
    }

    public AdInfoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdInfoBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadAd(AdInfoLoader adChannel) {
        // A null or empty cid reports an error and skips loading.
        if (TextUtils.isEmpty(cid)) {
            if (adListener != null) {
                adListener.onError(StringDecoder.decode(""));
            }
            return;
        }
        adChannel.load(cid, this, StringDecoder.decode(""));
        // The view is read from the loader right after load returns, so the loader must have set
        // it by then.
        mraidView = adChannel.mraidView;
        mraidView.setNativeFeatureListener(mraidListener);
    }

    @Override
    public void onMraidViewLoaded(MRAIDView view) {
        if (adListener != null) {
            adListener.onLoaded();
        }
        float density = DisplayUtils.getDensity(getContext());
        int logoWidth = (int) (28 * density);
        int logoHeight = logoWidth;
        // These are the current laid-out size; before the first layout pass they are 0, which
        // gives a zero-size ad view.
        int bannerWidth = getWidth();
        int bannerHeight = getHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Clearing first stops a reload from stacking a second ad view and badge on top of the old
        // ones.
        removeAllViews();
        mraidView.show();
        addView(mraidView, layoutParams);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(Drawables.ic_ad_banner);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(imageView, layoutParams);
        // This undoes the GONE set by onMraidViewClose, so a closed banner can show a new ad.
        setVisibility(View.VISIBLE);
        if (adListener != null) {
            adListener.onShow();
        }
    }

    @Override
    public void onMraidViewClose(MRAIDView view) {
        // The banner takes no space while closed, until the next load succeeds.
        removeAllViews();
        setVisibility(View.GONE);
    }

    @Override
    public void onMraidViewChanged(MRAIDView view) {

    }


    public void setAdInfoAdListener(AdInfoAdListener listener) {
        adListener = listener;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMraidNativeFeatureListener(MraidNativeFeatureListener mraidListener) {
        this.mraidListener = mraidListener;
    }


}
