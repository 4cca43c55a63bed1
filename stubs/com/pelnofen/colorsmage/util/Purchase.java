// Part of the billing stand-in (see IabHelper): one bought item.
package com.pelnofen.colorsmage.util;

public class Purchase {

	String mSku;
	String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
