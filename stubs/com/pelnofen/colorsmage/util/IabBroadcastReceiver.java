// Part of the billing stand-in (see IabHelper): no store sends broadcasts here, so only the
// listener type that SettingActivity implements is given.
package com.pelnofen.colorsmage.util;

public class IabBroadcastReceiver {

	public interface IabBroadcastListener {
		void receivedBroadcast();
	}
}
