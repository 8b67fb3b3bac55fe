/*
 * Shows the stored app list at once when it has entries. Otherwise it fetches apps.txt, stores it
 * and shows it, or shows a failure toast. fetch() reads a server file on a new thread and calls
 * back on the main thread, so database writes and UI work all happen there. store() turns the text
 * into {package, title} pairs, and show() keeps the same list in apps so a tapped position maps
 * back to its package. The static methods serve other screens: a background refresh of the list
 * and the two version checks.
 */
package lanbetra.applist;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import booster.data.DatabaseHandler;
import lanbetra.calsatra.R;

/**
 * The maker's other apps, from the app-list server (R.string.applist_server): apps.txt holds a
 * "package TAB title" line per app, version.txt the latest versionCode. The list is stored in
 * DatabaseHandler; a tap opens the app's store page.
 */
public class AppListActivity extends ListActivity {
	/**
	 * Runs parallel to the adapter's titles: row i is apps.get(i), whose element 0 is the package.
	 */
	private List<String[]> apps;

	private interface Callback {
		/** text is null when the server could not be read. */
		void done(String text);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// database() opens and prepares the store first, so an empty result here means no rows yet
		// rather than a missing table.
		List<String[]> stored = database(this).getApps();
		if (!stored.isEmpty()) {
			show(stored);
			return;
		}
		fetch(this, "apps.txt", new Callback() {
			@Override
			public void done(String text) {
				if (text == null) {
					Toast.makeText(AppListActivity.this, R.string.applist_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				store(AppListActivity.this, text);
				// The list is read back from the store rather than taken from the text, so it
				// shows in title order, not server order.
				show(database(AppListActivity.this).getApps());
			}
		});
	}

	private void show(List<String[]> list) {
		apps = list;
		List<String> titles = new ArrayList<String>();
		for (String[] app : list) {
			titles.add(app[1]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		openStore(this, apps.get(position)[0]);
	}

	/** Replaces the stored app list with the server's, in the background. */
	public static void autoUpdataAppList(final Context context) {
		// Failures are ignored here: a null text leaves the stored list as it was and nothing is
		// shown.
		fetch(context, "apps.txt", new Callback() {
			@Override
			public void done(String text) {
				if (text != null) {
					store(context, text);
				}
			}
		});
	}

	/** Menu > Check for update: answers in every case. */
	public static void checkNewVersion(Context context) {
		check(context, false);
	}

	/** The start-up check: speaks only when a newer version exists. */
	public static void bootCheckNewVersion(Context context) {
		check(context, true);
	}

	/**
	 * silent true hides the "unreachable" and "already latest" toasts, but the dialog still
	 * appears when a newer version exists.
	 */
	private static void check(final Context context, final boolean silent) {
		fetch(context, "version.txt", new Callback() {
			@Override
			public void done(String text) {
				if (text == null) {
					if (!silent) {
						Toast.makeText(context, R.string.update_unreachable, Toast.LENGTH_SHORT).show();
					}
					return;
				}
				// read() adds a trailing newline, so trim() is needed before parsing; for example,
				// "12\n" becomes 12.
				int latest = Integer.parseInt(text.trim());
				// versionCode falls back to 0, so when package info cannot be read, any positive
				// server value counts as newer.
				if (latest > versionCode(context)) {
					new AlertDialog.Builder(context).setTitle(R.string.checkforUpdate)
							.setMessage(context.getString(R.string.update_available, latest))
							.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									openStore(context, context.getPackageName());
								}
							}).setNegativeButton(R.string.close, null).show();
				} else if (!silent) {
					Toast.makeText(context, R.string.update_latest, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static void openStore(Context context, String packageName) {
		// The market scheme hands the package id to whichever app store handles that scheme.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	private static DatabaseHandler database(Context context) {
		DatabaseHandler database = DatabaseHandler.getInstance(context);
		// open and prepare run on every call. Both are cheap when already done: open reuses an
		// open database, and the table is created only if missing.
		database.open();
		database.prepare();
		return database;
	}

	private static void store(Context context, String text) {
		List<String[]> list = new ArrayList<String[]>();
		// For example, "a.b\tTitle\nbad line\n" yields one pair {a.b, Title}. Any line that does
		// not split into exactly two tab-separated fields is dropped.
		for (String line : text.split("\n")) {
			String[] app = line.split("\t");
			if (app.length == 2) {
				list.add(app);
			}
		}
		// An empty parse still replaces the list, so a server file with no valid lines clears the
		// stored list.
		database(context).replaceApps(list);
	}

	/** Reads a server file on a background thread and hands its text to callback on the main thread. */
	private static void fetch(final Context context, final String file, final Callback callback) {
		// The handler is bound to the main looper, so the callback can touch views and show toasts
		// even though the read runs on another thread.
		final Handler main = new Handler(Looper.getMainLooper());
		final String address = context.getString(R.string.applist_server) + file;
		new Thread() {
			@Override
			public void run() {
				String text;
				try {
					text = read(address);
				} catch (IOException e) {
					text = null;
				}
				// A final copy is needed for the Runnable to capture.
				final String result = text;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.done(result);
					}
				});
			}
		}.start();
	}

	private static String read(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		// Connecting and each wait for data are limited to 5 seconds, so a silent server cannot
		// hold the thread forever.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder text = new StringBuilder();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// Every line, the last included, gets '\n', so any non-empty text ends with a
				// newline.
				text.append(line).append('\n');
			}
			reader.close();
			return text.toString();
		} finally {
			// disconnect runs in finally, so the connection is released even when reading throws.
			connection.disconnect();
		}
	}
}
