/*
 * Tests SetNGameActivity, the new-game setup screen. The left and right arrows step field size,
 * level and colour count between their limits, and each arrow is disabled at its end of the range.
 * The chosen values are stored, so a new instance opens on them, and Start passes them to
 * GameActivity as a new game with typeGame 0.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetNGameActivityTest {

	static int picture(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void arrowsStepWithinTheRangesAndChoicesAreRemembered() {
		SetNGameActivity set = Robolectric.buildActivity(SetNGameActivity.class).setup().get();
		// The screen first opens at the lowest choice of each setting, so all three left arrows
		// are disabled.
		assertFalse(set.btnPL.isEnabled());
		assertFalse(set.btnLL.isEnabled());
		assertFalse(set.btnCL.isEnabled());
		assertEquals(R.drawable.setgame_pole1, picture(set.imgP));

		// Two right steps reach the third field image and disable the right arrow; the stored
		// gamePole value for this choice is 5.
		set.btnPR.performClick();
		set.btnPR.performClick();
		assertFalse(set.btnPR.isEnabled());
		assertTrue(set.btnPL.isEnabled());
		assertEquals(R.drawable.setgame_pole3, picture(set.imgP));
		for (int i = 0; i < 3; i++) set.btnLR.performClick();
		assertFalse(set.btnLR.isEnabled());
		assertEquals(R.drawable.setgame_level4, picture(set.imgL));
		// Three right steps and one left on colours end on the colours4 image.
		for (int i = 0; i < 3; i++) set.btnCR.performClick();
		set.btnCL.performClick();
		assertEquals(R.drawable.setgame_colors4, picture(set.imgC));

		// A new instance reads back 5, 4 and 4 and sets its arrows to match, so the field's right
		// arrow is still disabled.
		set = Robolectric.buildActivity(SetNGameActivity.class).setup().get();
		assertEquals(5, set.gamePole);
		assertEquals(4, set.gameLevel);
		assertEquals(4, set.gameColor);
		assertEquals(R.drawable.setgame_colors4, picture(set.imgC));
		assertFalse(set.btnPR.isEnabled());

		set.btnStartGame.performClick();
		Intent game = shadowOf(set).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra("typeGame", -1));
		assertEquals(5, game.getIntExtra("gPole", 0));
		assertEquals(4, game.getIntExtra("gLevel", 0));
		assertEquals(4, game.getIntExtra("gColor", 0));
		assertTrue(set.isFinishing());
	}
}
