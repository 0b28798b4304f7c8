/*
 * Tests the app's start. The splash, Magic, builds the Tricks table with 16 paid rows on its first
 * run and records version 1 in its preferences. It starts Tabs after a delay and finishes, and a
 * second start adds no rows. The tab test checks that Tabs holds its four screens in order.
 */
package com.prirara.app;

import static com.prirara.app.Fixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashAppliesFirstRunOnceThenOpensTabs() {
		Magic splash = Robolectric.buildActivity(Magic.class).setup().get();
		assertEquals("16", value("select count(*) from Tricks where paid = 1"));
		assertEquals(1, splash.getSharedPreferences(Magic.PREFS_NAME, Context.MODE_PRIVATE)
				.getInt("version", 0));

		// After 2400 ms nothing has been started yet. Another 100 ms must bring the Tabs intent,
		// so the splash delay lies above 2400 ms and at most 2500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Fixture.next(splash, Tabs.class);
		assertTrue(splash.isFinishing());

		// The version is already 1 on this second start, so the first-run INSERTs must be skipped:
		// the count stays 16 rather than reaching 32.
		Robolectric.buildActivity(Magic.class).setup();
		assertEquals("16", value("select count(*) from Tricks"));
	}

	@Test
	public void tabsHoldTheFourScreensInOrder() {
		Fixture.firstRun();
		TabHost tabHost = Robolectric.buildActivity(Tabs.class).setup().get().getTabHost();
		// Robolectric keeps the added specs in the TabHost's shadow, so they are read by
		// reflection and compared by component class name.
		List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(shadowOf(tabHost), "tabSpecs");
		Class<?>[] screens = {ProductListings.class, PaidProductsActivity.class,
				FavoriteListing.class, PlayVideo.class};
		assertEquals(screens.length, tabs.size());
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(),
					shadowOf(tabs.get(i)).getContentAsIntent().getComponent().getClassName());
		}
	}
}
