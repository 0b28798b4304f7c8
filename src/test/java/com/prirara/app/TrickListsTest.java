/*
 * Tests the two list tabs on the first-run data, where all 16 tricks are paid. The free list shows
 * paid = 0 rows, oldest first, and opens the tapped one. The favourites list shows favorite = 1
 * rows and reloads on resume.
 */
package com.prirara.app;

import static com.prirara.app.Fixture.heading;
import static com.prirara.app.Fixture.sql;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrickListsTest {

	@Before
	public void setUp() {
		Fixture.firstRun();
	}

	@Test
	public void freeTricksListOldestFirstAndOpenTheTappedOne() {
		// Only rows 2 and 3 become free, with row 3 the older. The expected order is therefore row
		// 3 ("Paper Clip Trick") and then row 2 ("Card In Water Bottle").
		sql("update Tricks set paid = 0, datetime = ? where rowid = ?", "2012-02-01 00:00:00", 2);
		sql("update Tricks set paid = 0, datetime = ? where rowid = ?", "2012-01-01 00:00:00", 3);
		ProductListings free = Robolectric.buildActivity(ProductListings.class).setup().get();
		ListView list = free.findViewById(R.id.infoList);
		assertEquals(2, list.getCount());
		assertEquals("Paper Clip Trick", heading(list, 0));
		assertEquals("Card In Water Bottle", heading(list, 1));

		// The second row is row 2, so its description page must carry rowid 2.
		shadowOf(list).performItemClick(1);
		MagicDescription page = Fixture.next(free, MagicDescription.class).get();
		assertEquals(2, page.rowid);
	}

	@Test
	public void favouritesDropATrickUnmarkedOnItsPage() {
		// Rows 2 and 5 are marked. Row 2 ("Card In Water Bottle") is expected first.
		sql("update Tricks set favorite = 1 where rowid in (?, ?)", 2, 5);
		ActivityController<FavoriteListing> controller =
				Robolectric.buildActivity(FavoriteListing.class).setup();
		ListView list = controller.get().findViewById(R.id.infoList);
		assertEquals(2, list.getCount());
		assertEquals("Card In Water Bottle", heading(list, 0));

		shadowOf(list).performItemClick(0);
		MagicDescription page = Fixture.next(controller.get(), MagicDescription.class).get();
		// Clicking the icon on a favourite's page clears its flag. Pausing and resuming the list
		// then reloads it, leaving only row 5.
		page.findViewById(R.id.favorite).performClick();
		controller.pause().resume();
		list = controller.get().findViewById(R.id.infoList);
		assertEquals(1, list.getCount());
		// getChildAt returns only rows that have been laid out, so the looper runs before the
		// first row's heading is read.
		Fixture.idle();
		assertEquals("Coins Accross", heading(list, 0));
	}
}
