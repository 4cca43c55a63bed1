// Part of the billing stand-in (see IabHelper): what the user owns. Nothing is owned unless a
// test's own call puts a purchase in.
package com.pelnofen.colorsmage.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	static final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** For tests only: the store has taken payment for sku. */
	public static void addPurchaseForTest(String sku) {
		mPurchaseMap.put(sku, new Purchase(sku, ""));
	}

	/** For tests only: nothing is owned. */
	public static void clearPurchasesForTest() {
		mPurchaseMap.clear();
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
