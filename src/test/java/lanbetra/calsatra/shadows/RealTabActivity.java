package lanbetra.calsatra.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets the real framework code run, so that MyActivity's tabs create their activities. */
@Implements(TabActivity.class)
public class RealTabActivity extends org.robolectric.shadows.ShadowActivityGroup {
}
