/*
 * Gesture listener that claims every scroll gesture by returning true from onScroll; the view
 * given to its constructor is not kept.
 */
package com.calsatra.lib.mraid;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
  public GestureListener(MRAIDView aView){
    super();
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return true;
  }
}
