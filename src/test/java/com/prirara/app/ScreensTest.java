/*
 * Covers the intro tab and the back key. PlayVideo must load the raw intro resource and start it.
 * Each of the four tab screens must confirm before it closes: No keeps it open and Yes finishes
 * it.
 */
package com.prirara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void introPlaysTheRawVideo() {
		Robolectric.buildActivity(PlayVideo.class).setup();
		assertEquals("android.resource://com.prirara.app/" + R.raw.intro,
				shadowOf(PlayVideo.vv).getVideoURIString());
		// The video view is reached through the static field PlayVideo.vv, so no reference to the
		// activity is needed.
		assertEquals(ShadowVideoView.START, shadowOf(PlayVideo.vv).getCurrentVideoState());
	}

	@Test
	public void backAsksBeforeClosingEachTabScreen() {
		// The list screens read the Tricks table, so it must exist before they are built.
		Fixture.firstRun();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		for (Class<? extends Activity> type : new Class[] {ProductListings.class,
				PaidProductsActivity.class, FavoriteListing.class, PlayVideo.class}) {
			Activity screen = Robolectric.buildActivity(type).setup().get();
			// A key other than back must return false so the system still handles it. Back must
			// return true and show the confirm dialog.
			assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_MENU, back));
			assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			assertEquals("Are you sure you want to close?", Fixture.latestMessage());
			Fixture.clickLatest(DialogInterface.BUTTON_NEGATIVE);
			assertFalse(screen.isFinishing());

			screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			Fixture.clickLatest(DialogInterface.BUTTON_POSITIVE);
			// The screen's class name is the assertion message, so a failure names the screen that
			// did not close.
			assertTrue(type.getSimpleName(), screen.isFinishing());
		}
	}
}
