/*
 * Tests the trick page for row 1. Setup starts a local HTTP server on a free port that answers
 * every path with the same 5000 bytes and counts requests. Its base URL is handed to the app
 * through the magic.videoPath system property, and external storage is set to mounted. Teardown
 * stops the server and clears the property so that no later test reaches a dead port.
 */
package com.prirara.app;

import static com.prirara.app.Fixture.clickLatest;
import static com.prirara.app.Fixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TrickPageTest {

	/**
	 * All 5000 bytes are zero. This size is the byte count the tests expect in the length and
	 * length_explanation columns.
	 */
	private final byte[] video = new byte[5000];
	private final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		Fixture.firstRun();
		// Port 0 lets the system pick a free port; the port is read back when the property is set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, video.length);
			exchange.getResponseBody().write(video);
			exchange.close();
		});
		// A cached pool lets the handler in the closing-page test block on its latch without
		// holding up other requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.setProperty("magic.videoPath",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("magic.videoPath");
	}

	private MagicDescription open(int rowid) {
		return Robolectric.buildActivity(MagicDescription.class,
				new Intent().putExtra("id", rowid)).setup().get();
	}

	@Test
	public void favouriteIconTogglesTheRow() {
		MagicDescription page = open(1);
		assertEquals("4 Ace Production",
				((TextView) page.findViewById(R.id.heading)).getText().toString());
		ImageView favorite = page.findViewById(R.id.favorite);
		// Row 1 starts out as not a favourite, so the icon shows add. Each click flips the column
		// between 0 and 1 and swaps the icon between add and f_minus.
		assertEquals(R.drawable.add, shadowOf(favorite.getDrawable()).getCreatedFromResId());

		favorite.performClick();
		assertEquals("1", value("select favorite from Tricks where rowid = ?", "1"));
		assertEquals(R.drawable.f_minus, shadowOf(favorite.getDrawable()).getCreatedFromResId());

		favorite.performClick();
		assertEquals("0", value("select favorite from Tricks where rowid = ?", "1"));
		assertEquals(R.drawable.add, shadowOf(favorite.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void watchPerformanceDownloadsOnceThenPlaysTheLocalCopy() throws Exception {
		MagicDescription page = open(1);
		// The button asks first, and the positive answer starts the download. The test then polls
		// until the page starts an activity, which comes only after the download finishes.
		page.findViewById(R.id.watch_perf).performClick();
		clickLatest(DialogInterface.BUTTON_POSITIVE);
		Fixture.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The copy is expected under MagicVideos as 4AceProduction.performance.mp4, holding all
		// 5000 bytes, and the length column records that count.
		File copy = new File(Environment.getExternalStorageDirectory(),
				"MagicVideos/4AceProduction.performance.mp4");
		assertEquals(Uri.fromFile(copy), play.getData());
		assertEquals(video.length, copy.length());
		assertEquals("5000", value("select length from Tricks where rowid = ?", "1"));
		int downloads = requests.get();

		// A second page for the same row must play the saved file straight away, with no dialog
		// and no new request.
		MagicDescription again = open(1);
		again.findViewById(R.id.watch_perf).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(again).getNextStartedActivity().getAction());
		assertEquals(downloads, requests.get());
	}

	@Test
	public void closingThePageDuringADownloadDoesNotCrash() throws Exception {
		CountDownLatch closed = new CountDownLatch(1);
		// This path is more specific than "/", so it handles the lesson file alone. It sends 2000
		// of the 5000 bytes, flushes them, and holds the rest until the page is closed, or for at
		// most 10 seconds.
		server.createContext("/4AceProduction.explanation.mp4", exchange -> {
			exchange.sendResponseHeaders(200, video.length);
			exchange.getResponseBody().write(video, 0, 2000);
			exchange.getResponseBody().flush();
			try {
				closed.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.getResponseBody().write(video, 2000, 3000);
			exchange.close();
		});
		ActivityController<MagicDescription> page = Robolectric.buildActivity(
				MagicDescription.class, new Intent().putExtra("id", 1)).setup();
		page.get().findViewById(R.id.watch_lesson).performClick();
		clickLatest(DialogInterface.BUTTON_POSITIVE);
		// A progress above 0 shows the first 2000 bytes have arrived while the rest is still held
		// back.
		Fixture.idleUntil(() -> page.get().progressDialog.getProgress() > 0);
		// The page is destroyed while the download is blocked mid-stream.
		page.pause().stop().destroy();
		// Android removes a destroyed activity's windows, its dialogs' too, after onDestroy.
		WindowManagerGlobal.getInstance().closeAll(page.get().getActivityToken(), null, null);
		// Releasing the server lets the download finish after the page is gone. length_explanation
		// must still reach 5000, and no player may be started for the destroyed page.
		closed.countDown();
		Fixture.idleUntil(() -> "5000".equals(
				value("select length_explanation from Tricks where rowid = ?", "1")));
		// One more idle runs anything posted after the database write before the check.
		Fixture.idle();
		assertNull(shadowOf(page.get()).getNextStartedActivity());
	}

	@Test
	public void lessonWithTheServerDownPlaysNothing() throws Exception {
		// With the server stopped, the connection fails. The test waits for the progress dialog to
		// close, then expects no player, isDownloading back to false and length_explanation left
		// at 0.
		server.stop(0);
		MagicDescription page = open(1);
		page.findViewById(R.id.watch_lesson).performClick();
		clickLatest(DialogInterface.BUTTON_POSITIVE);
		Fixture.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isDownloading);
		assertEquals("0", value("select length_explanation from Tricks where rowid = ?", "1"));
	}
}
