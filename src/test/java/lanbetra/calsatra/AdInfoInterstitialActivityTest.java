/*
 * Checks that the ad screen closes both through its close button and through back, and tells the
 * listener each time. open() marks the shared ad as showing, hooks a listener that counts
 * onAdClose calls, and builds and sets up the activity. The count carries across both openings, so
 * it must end at 2.
 */
package lanbetra.calsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.calsatra.AdInfoInterstitialActivity;

import core.ads.adinfo.AdInfoInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdInfoInterstitialActivityTest {
	/**
	 * A one-element array, so the anonymous listener can increment it.
	 */
	private final int[] closed = new int[1];

	private ActivityController<AdInfoInterstitialActivity> open() {
		AdInfoInterstitialAd ad = AdInfoInterstitialAd.getInstance(Device.app());
		ad.showing = true;
		ad.listener = new AdInfoInterstitialAd.Listener() {
			@Override
			public void onAdClose() {
				closed[0]++;
			}
		};
		return Robolectric.buildActivity(AdInfoInterstitialActivity.class).setup();
	}

	@Test
	public void closeButtonAndBackCloseTheAd() {
		ActivityController<AdInfoInterstitialActivity> screen = open();
		AdInfoInterstitialActivity activity = screen.get();
		ViewGroup content = activity.contentLayout;
		assertEquals(3, content.getChildCount()); // ad view, logo, close button
		// The close button is the third child, at index 2.
		content.getChildAt(2).performClick();
		assertTrue(activity.isFinishing());
		// Closing must also clear the shared showing flag.
		assertFalse(AdInfoInterstitialAd.getInstance(activity).showing);
		// The first screen is destroyed before the second is opened.
		screen.destroy();
		activity = open().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(2, closed[0]);
	}
}
