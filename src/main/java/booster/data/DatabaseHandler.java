/*
 * Keeps one helper per application context. Callers must call getInstance, then open, then prepare
 * before replaceApps or getApps, as AppListActivity.database does, because db is null until open()
 * runs. Every access method is synchronized on the one instance, so a background replace and a
 * screen read cannot interleave.
 */
package booster.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store: the stored list of the maker's other apps (package and title).
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static DatabaseHandler instance;
	private final Context context;
	private SQLiteDatabase db;

	private DatabaseHandler(Context context) {
		super(context, "calsatra.db", null, 1);
		this.context = context;
	}

	public static synchronized DatabaseHandler getInstance(Context context) {
		// A different application context rebuilds the instance. The stored context is therefore
		// always the application one, never an activity.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new DatabaseHandler(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// the tables are made by prepare()
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void open() {
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
	}

	public synchronized void prepare() {
		// IF NOT EXISTS makes repeated calls harmless, so prepare can run before every use.
		db.execSQL("CREATE TABLE IF NOT EXISTS apps (package TEXT PRIMARY KEY, title TEXT)");
	}

	/** Replaces the stored app list; each entry is {package, title}. */
	public synchronized void replaceApps(List<String[]> apps) {
		// The delete and the inserts commit together. If an insert throws, endTransaction runs
		// without setTransactionSuccessful, everything rolls back and the old list stays.
		db.beginTransaction();
		try {
			db.delete("apps", null, null);
			for (String[] app : apps) {
				// INSERT OR REPLACE means a package listed twice keeps its last title instead of
				// failing on the primary key.
				db.execSQL("INSERT OR REPLACE INTO apps (package, title) VALUES (?, ?)", app);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The stored app list in title order; each entry is {package, title}. */
	public synchronized List<String[]> getApps() {
		List<String[]> apps = new ArrayList<String[]>();
		Cursor c = db.rawQuery("SELECT package, title FROM apps ORDER BY title", null);
		while (c.moveToNext()) {
			apps.add(new String[] { c.getString(0), c.getString(1) });
		}
		c.close();
		return apps;
	}
}
