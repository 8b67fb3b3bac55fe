/*
 * Activity that builds an ad manager from the application as it is created, inflates the
 * brightness layout and looks up its AdView; getAdManager returns that manager, which is set only
 * once onCreate has run.
 */
package com.belmetix.mobile.sdk.activities;

import android.app.Activity;
import android.os.Bundle;

import com.belmetix.mobile.sdk.AdManagerFactory;
import com.belmetix.mobile.sdk.AdView;
import com.belmetix.mobile.sdk.IAdManager;

import lanbetra.calsatra.R;

public class BelmetixSDKActivity extends Activity {
	private IAdManager iadManager;
	private AdView adView; 
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is passed, not the activity, so the manager is not tied to this
        // screen's context.
        iadManager = AdManagerFactory.createInstance(getApplication());       
        setContentView(R.layout.brightness);
        setupViews();
    }
    
    public IAdManager getAdManager(){
    	return iadManager;
    }

	private void setupViews() {
		adView = (AdView)findViewById(R.id.adView);
	}
}
