/*
 * Drives the settings screen through three paths. Its rules and author buttons open their screens,
 * with the author button also closing the settings screen. An ad-removal purchase answered unpaid
 * shows an error and keeps the ads. A purchase already in the inventory is stored in the local
 * database, hides the purchase button and stops a game's interstitial from loading.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelnofen.colorsmage.MenuActivityTest.started;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.pelnofen.colorsmage.util.Inventory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * The tests read a count of 1 for this query as the ad-removal row being present and 0 as it
	 * being absent.
	 */
	static final String REKLAMA = "SELECT * FROM wtb WHERE name = 'reklama'";

	@After
	public void nothingOwned() {
		// Inventory keeps purchases in a static map shared by every test in the JVM, so each test
		// must empty it or an owned purchase would leak into the next.
		Inventory.clearPurchasesForTest();
	}

	static SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Starts a game with field 3, level 1 and two colours and reads its private interstitial field
	 * by reflection; the ads SDK here marks an ad loaded only when loadAd was called.
	 */
	static InterstitialAd gameAd() {
		Intent game = new Intent().putExtra("gPole", 3).putExtra("gLevel", 1).putExtra("gColor", 2);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
		return ReflectionHelpers.getField(activity, "interstitial");
	}

	@Test
	public void rulesAndAuthorOpenTheirScreens() {
		SettingActivity settings = settings();
		settings.btnGP.performClick();
		assertEquals(".RulesActivity", started(settings));

		settings = settings();
		settings.btnGA.performClick();
		assertEquals(".AvtorActivity", started(settings));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void unpaidPurchaseShowsTheErrorAndKeepsAds() {
		SettingActivity settings = settings();
		settings.btnGR.performClick();

		// IabHelper answers every purchase as user-cancelled, so this path must end in the error
		// dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(View.VISIBLE, settings.btnGR.getVisibility());
		assertEquals(0, new DBQueryClass().searchInDBwtb(settings, REKLAMA));
		assertTrue(gameAd().isLoaded());
	}

	@Test
	public void ownedPurchaseTurnsAdsOff() {
		// The purchase goes into the inventory before the activity is built so that the inventory
		// query during its setup finds it.
		Inventory.addPurchaseForTest(SettingActivity.SKU_REKLAMA);
		SettingActivity settings = settings();

		assertEquals(1, new DBQueryClass().searchInDBwtb(settings, REKLAMA));
		assertEquals(View.INVISIBLE, settings.btnGR.getVisibility());
		assertFalse(gameAd().isLoaded());
	}
}
