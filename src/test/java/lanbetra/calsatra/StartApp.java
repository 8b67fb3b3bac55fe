/*
 * Drives the real start-up path under Robolectric and prints what each screen holds, for reading
 * rather than asserting. A sticky battery broadcast goes first so the screens have a battery state
 * to show; the splash is then polled until it finishes, the main screen is built from the intent
 * it started, and each tab's activity is printed. The print overloads walk the view tree from the
 * window's decor view, indenting one level per nesting.
 */
package lanbetra.calsatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the splash runs its progress to the main screen, which
 * is then created; prints what each screen shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// the battery state a device would report
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 3987));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print("SplashActivity", splash);
		// Up to 500 rounds of 10 ms; each round drains the main looper so the splash's posted
		// steps run.
		for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("splash progress " + splash.progress + ", finishing " + splash.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("started: " + next.getComponent().getClassName());
		// Built from the splash's own intent, so the main screen gets whatever extras the splash
		// set.
		MyActivity main = Robolectric.buildActivity(MyActivity.class, next).setup().get();
		print("MyActivity", main);
		print("tab " + main.getTabHost().getCurrentTabTag() + ": "
				+ main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName(),
				main.getLocalActivityManager().getCurrentActivity());
		main.getTabHost().setCurrentTab(1);
		// Idled after switching so the second tab's activity is created before it is printed.
		shadowOf(Looper.getMainLooper()).idle();
		print("tab 2: " + main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName(),
				main.getLocalActivityManager().getCurrentActivity());
	}

	private static void print(String title, Activity activity) {
		System.out.println("== " + title);
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// Views without an id print an empty name.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		// Only text views, image views and views with an id get a line; other containers print
		// nothing themselves, though their children are still visited.
		if (view instanceof TextView || view instanceof ImageView || !id.isEmpty()) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
					+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		}
		// A ListView's rows are printed from its adapter items, not its child views, so every row
		// shows even if none has been laid out.
		if (view instanceof ListView) {
			for (int i = 0; i < ((ListView) view).getCount(); i++) {
				System.out.println(indent + "  - " + ((ListView) view).getItemAtPosition(i));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
