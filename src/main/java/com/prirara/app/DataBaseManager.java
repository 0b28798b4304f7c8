package com.prirara.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

/**
 * The app's SQLite database: one table, Tricks, read and written with the SQL that the screens
 * build.
 */
public class DataBaseManager {

	private static final String DB_NAME = "magic.db";

	/**
	 * Column order is the one that Magic's first-run INSERTs give their values in.
	 */
	private static final String SCHEMA = "CREATE TABLE Tricks (title TEXT, short_desc TEXT, "
			+ "long_desc TEXT, image TEXT, skill TEXT, paid INTEGER, install INTEGER, "
			+ "favorite INTEGER, performance_link TEXT, lesson_link TEXT, price TEXT, size TEXT, "
			+ "badge_images TEXT, length INTEGER, length_explanation INTEGER, product_id TEXT, "
			+ "datetime TEXT)";

	/**
	 * One connection for the process, shared by every manager that the screens make.
	 */
	private static SQLiteDatabase database;

	private final Context context;

	/**
	 * Only keeps the context: nothing is opened until the database is first used.
	 */
	public DataBaseManager(Context context) {
		this.context = context;
	}

	/**
	 * Makes the database with its schema where there is none; an existing one is left as it is.
	 */
	public void createDataBase() throws IOException {
		// The file must be checked before open(), because opening creates it; the schema runs only
		// when no database existed before this call.
		if (!context.getDatabasePath(DB_NAME).exists()) {
			open().execSQL(SCHEMA);
		}
	}

	/**
	 * Runs a query and returns its cursor already on the first row.
	 */
	public Cursor selectQuery(String sql) {
		Cursor cursor = open().rawQuery(sql, null);
		// On an empty result the cursor stays on no row and the false from moveToFirst is dropped,
		// so check the count before reading.
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Runs an UPDATE or INSERT.
	 */
	public void insert_update(String sql) {
		open().execSQL(sql);
	}

	private SQLiteDatabase open() {
		File path = context.getDatabasePath(DB_NAME);
		// The connection is static and outlives each manager; it is reopened only when the
		// database path differs from the one it was opened on.
		if (database == null || !database.getPath().equals(path.getPath())) {
			if (database != null) {
				database.close();
			}
			// openOrCreateDatabase cannot make the databases folder, so on a first run it is made
			// here.
			path.getParentFile().mkdirs();
			database = SQLiteDatabase.openOrCreateDatabase(path, null);
		}
		return database;
	}
}
