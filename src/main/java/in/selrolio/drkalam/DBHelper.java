/*
 * Copies a prebuilt SQLite quotes database from the app assets into the app's database directory,
 * then opens it read-only and looks up one quote text by row id. Callers run createDataBase first,
 * then call getData before each getAuthor, because getAuthor closes the connection that getData
 * opened.
 */
package in.selrolio.drkalam;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper {
	private static final String DB_NAME = "quotes.db";
	private final Context context;
	/**
	 * Null until getData runs, and closed again after each getAuthor, so it is only usable between
	 * that pair of calls.
	 */
	private SQLiteDatabase db;

	public DBHelper(Context context) {
		this.context = context;
	}

	// copies the quotes shipped in the assets to the database path, once
	public void createDataBase() throws IOException {
		File file = context.getDatabasePath(DB_NAME);
		// An existing file is kept even if its rows were edited, so a later call never overwrites
		// it.
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(DB_NAME);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[4096];
			int length;
			// read returns -1 at end of stream, which stops the loop.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		}
	}

	public void getData() {
		db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	// reads one quote, then closes the database that getData() opened
	public String getAuthor(int id) {
		try (SQLiteDatabase data = db; Cursor cursor = data.rawQuery("SELECT quote FROM quotes WHERE _id = ?",
				new String[] { String.valueOf(id) })) {
			// Gives null when no row has that id.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}
}
