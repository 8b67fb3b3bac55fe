/*
 * Reads the screen size class once in init() and caches whether it is large or extra-large.
 * isTablet() returns false until init() has run.
 */
package booster.core;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells a tablet from a phone by the screen size class: large and extra-large screens are tablets.
 */
public class DeviceDetector {
	private final Context context;
	private boolean tablet;

	public DeviceDetector(Context context) {
		this.context = context;
	}

	public void init() {
		// The mask keeps only the size bits of screenLayout. The size constants rise from small to
		// extra-large, so >= LARGE covers both tablet sizes.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		tablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public boolean isTablet() {
		return tablet;
	}
}
