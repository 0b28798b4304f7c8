package com.prirara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** Test helper: the first run's data, parameterised SQL on the app's database, and screens. */
final class Fixture {

	private Fixture() {
	}

	/** Starts the splash as the app's first run does: the database with its 16 paid tricks. */
	static void firstRun() {
		Robolectric.buildActivity(Magic.class).setup();
	}

	static void sql(String sql, Object... args) {
		// Each call uses its own connection and closes it, so writes are committed before the
		// screens read through the app's shared connection.
		try (SQLiteDatabase db = open()) {
			db.execSQL(sql, args);
		}
	}

	static String value(String sql, String... args) {
		try (SQLiteDatabase db = open(); Cursor cursor = db.rawQuery(sql, args)) {
			// Gives null when there is no row. Every column is read as text, so a count comes back
			// as "16".
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	private static SQLiteDatabase open() {
		// OPEN_READWRITE creates nothing, so this fails unless firstRun has already made magic.db.
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("magic.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** Starts the activity that the given activity started last, as Android would. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// This takes the intent off the queue, unlike peekNextStartedActivity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static String heading(ListView list, int row) {
		// row is a child view, so only rows that have been laid out can be read.
		return ((TextView) list.getChildAt(row).findViewById(R.id.heading)).getText().toString();
	}

	static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void clickLatest(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until background work has posted what makes done true. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Gives up after 1000 rounds of 10 ms, about 10 s, and then the assert fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
