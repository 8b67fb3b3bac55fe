/*
 * Tests the app list screen and the update check against a local HTTP server that the app's
 * configured server address reaches. serve starts the server and sets the version it answers, menu
 * taps a main-screen menu item and captures the activity it starts, and await polls while draining
 * the main looper, because both features fetch in the background and deliver their answer on the
 * main thread. The server is stopped after every test so the next test can bind the same port.
 */
package lanbetra.calsatra;

import static lanbetra.calsatra.Device.app;
import static lanbetra.calsatra.Device.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import lanbetra.applist.AppListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
	private HttpServer server;
	/**
	 * Written by the test thread and read by the server's handler threads, so volatile makes a
	 * mid-test change such as "11" visible to the next request.
	 */
	private volatile String version;

	/** Serves the app list and version on this machine, where R.string.applist_server points. */
	private void serve(String latest) throws Exception {
		version = latest;
		// Only the port is taken from the configured URI; a backlog of 0 lets the system pick its
		// default.
		server = HttpServer.create(new InetSocketAddress(URI.create(app().getString(R.string.applist_server)).getPort()), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Any path other than /apps.txt gets the version line, so the update check is answered
			// whatever file name it asks for.
			byte[] body = (path.equals("/apps.txt") ? "a.one\tApp One\nb.two\tApp Two\n" : version + "\n")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// Null when a test never served, as in the unreachable case.
		if (server != null) {
			server.stop(0);
		}
	}

	/** Waits for a background fetch and its answer on the main thread. */
	private static void await(BooleanSupplier done) throws Exception {
		// At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
		// next assertion reports the failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	private static Intent menu(MyActivity main, int item) {
		// Cleared first so the intent returned is the one this click started, or null.
		shadowOf(app()).clearNextStartedActivities();
		shadowOf((Activity) main).clickMenuItem(item);
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void moreAppsListsTheServedAppsAndATapOpensTheStore() throws Exception {
		serve("10");
		MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
		Intent open = menu(main, 3);
		AppListActivity list = Robolectric.buildActivity(AppListActivity.class, open).setup().get();
		ListView view = list.getListView();
		await(() -> view.getCount() == 2);
		assertEquals("App One", view.getItemAtPosition(0));
		assertEquals("App Two", view.getItemAtPosition(1));
		// Position 1 is "App Two", whose package b.two goes into the store link.
		view.performItemClick(null, 1, 0);
		assertEquals("market://details?id=b.two", shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void updateCheckAnswersLatestOrOffersTheNewerVersion() throws Exception {
		serve("10"); // the app's own versionCode
		MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
		menu(main, 4);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the start-up check stayed silent
		version = "11";
		menu(main, 4);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The message is formatted with the served 11, which is above the app's own 10, so an
		// offer appears instead of the latest-version toast.
		assertEquals(main.getString(R.string.update_available, 11), shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=lanbetra.calsatra", shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void withNothingServingBothSaySo() throws Exception {
		MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
		Intent open = menu(main, 3);
		Robolectric.buildActivity(AppListActivity.class, open).setup();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.applist_failed), ShadowToast.getTextOfLatestToast());
		menu(main, 4);
		// Counting to two waits for the second toast, since the latest-toast text is already set
		// by the first one.
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(main.getString(R.string.update_unreachable), ShadowToast.getTextOfLatestToast());
	}
}
