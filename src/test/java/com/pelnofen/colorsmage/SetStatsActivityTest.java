/*
 * Checks that the statistics chooser keeps its field, level and colour choices when it is opened
 * again and passes them to the statistics screen. After one step right for field and level and two
 * for colours, the values come back as field 4, level 2 and 4 colours.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelnofen.colorsmage.SetNGameActivityTest.picture;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetStatsActivityTest {

	@Test
	public void choicesAreRememberedAndServerOpensTheStatistics() {
		SetStatsActivity set = Robolectric.buildActivity(SetStatsActivity.class).setup().get();
		// Before any click, the left arrow for the field must be disabled.
		assertFalse(set.btnSPL.isEnabled());
		set.btnSPR.performClick();
		set.btnSLR.performClick();
		set.btnSCR.performClick();
		set.btnSCR.performClick();
		assertEquals(R.drawable.setgame_colors4, picture(set.imgC));
		// The colour left arrow becomes enabled once the value has moved off its starting choice.
		assertTrue(set.btnSCL.isEnabled());

		// A fresh activity has to show the previous one's choices, so they must be stored
		// somewhere that outlives an activity instance.
		set = Robolectric.buildActivity(SetStatsActivity.class).setup().get();
		assertEquals(R.drawable.setgame_pole2, picture(set.imgP));
		assertEquals(R.drawable.setgame_level2, picture(set.imgL));
		set.btnSer.performClick();
		Intent stats = shadowOf(set).getNextStartedActivity();
		assertEquals(StatsActivity.class.getName(), stats.getComponent().getClassName());
		// typeStats 0 asks for the server's statistics, not the local ones.
		assertEquals(0, stats.getIntExtra("typeStats", -1));
		assertEquals(4, stats.getIntExtra("gameColor", 0));
		assertEquals(4, stats.getIntExtra("gamePole", 0));
		assertEquals(2, stats.getIntExtra("gameLevel", 0));
	}
}
