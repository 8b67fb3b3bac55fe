// Stand-in for the Belmetix ad SDK (an ad service, not rebuilt): a plain, empty ad view.
package com.belmetix.mobile.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
