// Stand-in for the ads SDK's AdListener (the SDK is not to be had here): only the callback the app uses.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
