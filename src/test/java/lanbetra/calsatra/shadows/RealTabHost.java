package lanbetra.calsatra.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real framework code run, so that MyActivity's tabs create their activities. */
@Implements(TabHost.class)
public class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
}
