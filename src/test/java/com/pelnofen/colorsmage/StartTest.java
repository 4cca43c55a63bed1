/*
 * Starts the launcher activity with every media source faked as a 500 ms clip. It checks that the
 * launcher starts the menu and finishes once its logo timer ends, and that pressing back during
 * the logo finishes it without ever starting the menu.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The README's start command: the launcher shows the logo, then the menu after its 8 s timer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void logoOpensMenuAfterItsTimer() throws Exception {
		// Robolectric's media player needs media info for each data source before it can prepare
		// it; here every source lasts 500 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		Intent next = null;
		// The timer runs on a real thread, so the test polls for up to 150 × 100 ms = 15 s, well
		// past the timer, and stops as soon as an intent appears.
		for (int i = 0; i < 150 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		assertEquals(View.VISIBLE, menu.btn_NewGame.getVisibility());
		assertTrue(menu.btn_Stat.isShown());
	}

	@Test
	public void backDuringTheLogoOpensNoMenu() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		// Waiting up to 9 s for the logo thread lets a menu started late by the timer still show
		// up in the check below.
		main.logoTimer.join(9000);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}
}
