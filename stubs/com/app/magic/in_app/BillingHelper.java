// Stand-in for the in-app billing helper: no store is reached. Every purchase request completes
// through the completed handler with an unpaid answer; only a test's own call to
// setPurchasedAnswer makes it answer purchased.
package com.app.magic.in_app;

import android.content.Context;
import android.os.Handler;

public class BillingHelper {

	public enum PurchaseState {
		PURCHASED, CANCELED
	}

	/** The answer to one purchase request. */
	public static class Purchase {
		public final PurchaseState purchaseState;
		public final String productId;

		Purchase(PurchaseState purchaseState, String productId) {
			this.purchaseState = purchaseState;
			this.productId = productId;
		}

		public boolean isPurchased() {
			return purchaseState == PurchaseState.PURCHASED;
		}
	}

	public static Purchase latestPurchase;
	private static Handler completedHandler;
	private static boolean purchasedAnswer = false;

	public static void setPurchasedAnswer(boolean purchased) {
		purchasedAnswer = purchased;
	}

	public static boolean isBillingSupported() {
		return true;
	}

	public static void requestPurchase(Context context, String productId) {
		latestPurchase = new Purchase(
				purchasedAnswer ? PurchaseState.PURCHASED : PurchaseState.CANCELED, productId);
		if (completedHandler != null) {
			completedHandler.sendEmptyMessage(0);
		}
	}

	public static void setCompletedHandler(Handler handler) {
		completedHandler = handler;
	}

	public static void stopService() {
		completedHandler = null;
	}
}
