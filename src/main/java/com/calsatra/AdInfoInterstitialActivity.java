/*
 * Shows an interstitial ad full screen. The ad view is the MRAIDView held by the
 * AdInfoInterstitialAd singleton, so that singleton must already have one before this activity
 * starts, or onCreate fails when it uses the view. onCreate centres the view at the size passed in
 * the intent, then adds a 28dp badge at top left and a 32dp close button at top right. Back press
 * clears the singleton's showing flag and tells its listener the ad closed. onDestroy detaches
 * every child so the shared view has no parent left.
 */
package com.calsatra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import core.ads.InterstitialCloseListener;
import core.ads.adinfo.AdInfoInterstitialAd;
import core.ads.adinfo.listener.MraidNativeFeatureListener;
import core.ads.adinfo.util.DisplayUtils;
import core.app.common.Drawables;
import core.app.common.Layouts;
import core.app.common.StringDecoder;
import core.app.common.ViewIds;

import com.calsatra.lib.mraid.MRAIDView;

public class AdInfoInterstitialActivity extends Activity implements MraidNativeFeatureListener {

    public static final String EXTRA_WIDTH = StringDecoder.decode("");
    public static final String EXTRA_HEIGHT = StringDecoder.decode("");

    public int adWidth;
    public int adHeight;

    public RelativeLayout contentLayout;

    public MRAIDView mraidView;

    @Override
    public void onBackPressed() {
        AdInfoInterstitialAd adInfoAd = AdInfoInterstitialAd.getInstance(AdInfoInterstitialActivity.this);
        adInfoAd.showing = false;
        if (adInfoAd.listener != null) {
            adInfoAd.listener.onAdClose();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.adx_interstitial);
        Intent intent = getIntent();
        // Sizes are raw pixels, not scaled by density, and default to 320x480 when an extra is
        // missing.
        adWidth = intent.getIntExtra(EXTRA_WIDTH, 320);
        adHeight = intent.getIntExtra(EXTRA_HEIGHT, 480);
        contentLayout = (RelativeLayout) findViewById(ViewIds.content);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The same shared instance is reused on each launch, so it must not still be attached to
        // an earlier parent.
        mraidView = AdInfoInterstitialAd.getInstance(AdInfoInterstitialActivity.this).mraidView;
        mraidView.setNativeFeatureListener(this);
        contentLayout.addView(mraidView, layoutParams);
        mraidView.show();
        ImageView logoView = new ImageView(this);
        logoView.setImageResource(Drawables.ic_ad_banner);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        float density = DisplayUtils.getDensity(this);
        // Icons are sized in dp: at density 2.0 the badge is 56x56 px.
        int logoWidth = (int) (28 * density);
        int logoHeight = logoWidth;
        layoutParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentLayout.addView(logoView, layoutParams);
        ImageView closeView = new ImageView(this);
        closeView.setImageResource(Drawables.ic_close);
        closeView.setScaleType(ImageView.ScaleType.FIT_XY);
        int closeWidth = (int) (32 * density);
        // At density 1.5 the close button is 48x48 px, inset 12 px from the top and right edges.
        int topMargin = (int) (8 * density);
        int closeHeight = closeWidth;
        layoutParams = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, topMargin, topMargin, 0);
        contentLayout.addView(closeView, layoutParams);

        closeView.setOnClickListener(new InterstitialCloseListener(this));
    }

    @Override
    public void onDestroy() {
        if (contentLayout != null) {
            // Removing the children detaches the shared MRAIDView, which Android requires before
            // it can be added to another parent.
            contentLayout.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void handleNativeRequest(String message) {

    }

    @Override
    public void openBrowser(String url) {
        try {
            // The intent action comes from the decoded string; any failure to start the activity
            // is caught and ignored, so the interstitial stays open.
            Intent browserIntent = new Intent(StringDecoder.decode(""), Uri.parse(url));
            startActivity(browserIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void handleNativeCommand(String message) {

    }
}
