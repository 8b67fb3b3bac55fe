// Stand-in for the MRAID ad renderer (a renderer, not rebuilt): a plain view that shows nothing
// and hands its touches to the app's GestureListener.
package com.calsatra.lib.mraid;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import core.ads.adinfo.listener.MraidNativeFeatureListener;

public class MRAIDView extends View {
	private final GestureDetector gestureDetector;

	public MRAIDView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureListener(this));
	}

	public void setNativeFeatureListener(MraidNativeFeatureListener listener) {
		// no ad content: nothing ever asks the host for a native feature
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
