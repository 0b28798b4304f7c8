/*
 * Tests the paid tab. Its All list and Installed list, tapping a row, and buying on the product
 * page all run against the first-run data. Buying goes through BillingHelper, which answers unpaid
 * unless a test calls setPurchasedAnswer(true).
 */
package com.prirara.app;

import static com.prirara.app.Fixture.heading;
import static com.prirara.app.Fixture.sql;
import static com.prirara.app.Fixture.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.app.magic.in_app.BillingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PaidProductsTest {

	private ActivityController<PaidProductsActivity> controller;
	private ListView list;

	@Before
	public void setUp() {
		Fixture.firstRun();
		// This static flag would otherwise carry a purchase over from an earlier test into the
		// next one.
		CommonObject.isPurchased = false;
	}

	@After
	public void tearDown() {
		// The purchased answer is static too, so it is put back to unpaid after every test.
		BillingHelper.setPurchasedAnswer(false);
	}

	private PaidProductsActivity open() {
		controller = Robolectric.buildActivity(PaidProductsActivity.class).setup();
		list = controller.get().findViewById(R.id.paidProductList);
		return controller.get();
	}

	private boolean marked(int row) {
		return list.getChildAt(row).findViewById(R.id.isInstalled).getVisibility() == View.VISIBLE;
	}

	@Test
	public void allAndInstalledListTheirTricksAndOpenTheirPages() {
		// Row 3 gets install = 1 and the later datetime; row 1 gets the earlier datetime. The All
		// list is expected to show row 3 ("Paper Clip Trick") and then row 1 ("4 Ace Production"),
		// and only row 3 carries the installed mark.
		sql("update Tricks set install = 1, datetime = ? where rowid = ?", "2013-01-01 00:00:00", 3);
		sql("update Tricks set datetime = ? where rowid = ?", "2012-12-01 00:00:00", 1);
		PaidProductsActivity paid = open();
		assertEquals(16, list.getCount());
		assertEquals("Paper Clip Trick", heading(list, 0));
		assertEquals("4 Ace Production", heading(list, 1));
		assertTrue(marked(0));
		assertFalse(marked(1));

		// Tapping an installed trick opens its description page, keyed by rowid 3. Tapping one
		// that is not installed opens the product page for row 1 instead.
		shadowOf(list).performItemClick(0);
		assertEquals(3, Fixture.next(paid, MagicDescription.class).get().rowid);
		shadowOf(list).performItemClick(1);
		assertEquals(1, Fixture.next(paid, ProductViewActivity.class).get().rowId);

		// Installed narrows the list to row 3 alone and leaves All deselected.
		paid.findViewById(R.id.installedBtn).performClick();
		Fixture.idle();
		assertEquals(1, list.getCount());
		assertEquals("Paper Clip Trick", heading(list, 0));
		assertFalse(paid.findViewById(R.id.allBtn).isSelected());
	}

	@Test
	public void anEmptyListSaysNoRecordFound() {
		// No row is installed after the first run, so the Installed list is empty and a dialog
		// reports it.
		open().findViewById(R.id.installedBtn).performClick();
		assertEquals(0, list.getCount());
		assertEquals("No record found", Fixture.latestMessage());
	}

	@Test
	public void buyWithTheUnpaidAnswerInstallsNothing() {
		// With the default unpaid answer, the request carries row 1's product id, install stays 0
		// and the product page stays open.
		ProductViewActivity product = buyFirstTrick();
		assertEquals("4_ace_production", BillingHelper.latestPurchase.productId);
		assertFalse(BillingHelper.latestPurchase.isPurchased());
		assertEquals("0", value("select install from Tricks where rowid = ?", "1"));
		assertFalse(product.isFinishing());
	}

	@Test
	public void buyWithThePurchasedAnswerInstallsAndSwitchesToInstalled() {
		BillingHelper.setPurchasedAnswer(true);
		// The stored datetime must carry today's date with seconds fixed at 00. For example, a
		// purchase at 14:37 is expected to match "<today> 14:37:00".
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		ProductViewActivity product = buyFirstTrick();
		assertEquals("1", value("select install from Tricks where rowid = ?", "1"));
		assertTrue(value("select datetime from Tricks where rowid = ?", "1")
				.matches(today + " \\d\\d:\\d\\d:00"));
		assertTrue(product.isFinishing());

		// Pausing and resuming the paid screen re-reads its state. After a purchase it must have
		// switched to Installed and show only row 1.
		controller.pause().resume();
		Fixture.idle();
		assertTrue(controller.get().findViewById(R.id.installedBtn).isSelected());
		assertEquals(1, list.getCount());
		assertEquals("4 Ace Production", heading(list, 0));
	}

	/**
	 * With no row installed, the first row is row 1, so this opens its product page. The idle lets
	 * the message that BillingHelper posts to the completed handler run before the test checks
	 * anything.
	 */
	private ProductViewActivity buyFirstTrick() {
		PaidProductsActivity paid = open();
		shadowOf(list).performItemClick(0);
		ProductViewActivity product = Fixture.next(paid, ProductViewActivity.class).get();
		product.findViewById(R.id.buyBtn).performClick();
		Fixture.idle();
		return product;
	}
}
