/*
 * Replaces ActivityManager's background-kill call under Robolectric with one that appends each
 * package name to a static list, so every stopped package can be checked in order.
 */
package lanbetra.calsatra;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/** Records every package whose background processes the app stops (Robolectric keeps only the last). */
@Implements(ActivityManager.class)
public class KillRecorder extends ShadowActivityManager {
	static final List<String> killed = new ArrayList<String>();

	@Implementation
	@Override
	protected void killBackgroundProcesses(String packageName) {
		killed.add(packageName);
	}
}
