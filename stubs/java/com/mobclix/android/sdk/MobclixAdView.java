// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt): a plain view with no ad network
// behind it, so every ad request reports a failed load to its listeners.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends View {
	/** Error code reported when no ad can be fetched. */
	public static final int NO_AD_NETWORK = -1;

	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context) {
		super(context);
	}

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean addMobclixAdViewListener(MobclixAdViewListener listener) {
		return listeners.add(listener);
	}

	public void getAd() {
		for (MobclixAdViewListener listener : listeners) {
			listener.onFailedLoad(this, NO_AD_NETWORK);
		}
	}
}
