/*
 * Robolectric tests of MenuActivity and of the back button on the other screens. started, used
 * across the test classes, reads the next launched activity as a short class name. The tests cover
 * storing a nickname of three or more letters, the random name generator, the screen buttons, the
 * Resume button once a game exists, and back on every screen opening a fresh menu.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	static MenuActivity menu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so a second call returns
	 * null unless another activity was started.
	 */
	static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName();
	}

	@Test
	public void nicknameOfThreeOrMoreLettersIsStoredAndHidesThePanel() {
		MenuActivity menu = menu();
		DBQueryClass db = new DBQueryClass();
		assertEquals(View.VISIBLE, menu.llNikName.getVisibility());

		// A two-letter name is refused with the entry_name toast, and the stored nickname stays
		// "none", although the user table already has a row.
		menu.poleNikName.setText("Al");
		menu.btnOk.performClick();
		assertEquals(menu.getString(R.string.entry_name), ShadowToast.getTextOfLatestToast());
		assertEquals("none", db.getOptionsParams(menu, "nikname"));
		assertTrue(db.searchInDB(menu, "SELECT * FROM user"));
		assertEquals(View.VISIBLE, menu.llNikName.getVisibility());

		menu.poleNikName.setText("Blue Mage");
		menu.btnOk.performClick();
		assertEquals(View.GONE, menu.llNikName.getVisibility());
		assertEquals("Blue Mage", db.getOptionsParams(menu, "nikname"));
		assertEquals("noname", db.getOptionsParams(menu, "usermail"));
		assertArrayEquals(new String[] { "Blue Mage", "noname" }, db.searchInDBuser(menu, "SELECT * FROM user"));

		// A menu opened later finds the stored name and keeps the name panel hidden.
		assertEquals(View.GONE, menu().llNikName.getVisibility());
	}

	@Test
	public void generatorJoinsANameAndAFamily() {
		MenuActivity menu = menu();
		menu.btnGenerator.performClick();
		// The generated name is a first name and a family name separated by one space.
		String[] parts = menu.poleNikName.getText().toString().split(" ");
		assertTrue(Arrays.asList(menu.getResources().getStringArray(R.array.arr_user_name)).contains(parts[0]));
		assertTrue(Arrays.asList(menu.getResources().getStringArray(R.array.arr_user_family)).contains(parts[1]));
	}

	@Test
	public void buttonsOpenTheirScreensAndFinishTheMenu() {
		String[] screens = { ".SetNGameActivity", ".SettingActivity", ".SetStatsActivity" };
		for (int i = 0; i < 3; i++) {
			MenuActivity menu = menu();
			new Button[] { menu.btn_NewGame, menu.btn_Set, menu.btn_Stat }[i].performClick();
			assertEquals(screens[i], started(menu));
			assertTrue(menu.isFinishing());
		}
	}

	@Test
	public void resumeIsDisabledUntilAGameWasStarted() {
		MenuActivity menu = menu();
		assertFalse(menu.btn_Resume.isEnabled());
		assertEquals(R.drawable.space_bg, shadowOf(menu.btn_Resume.getBackground()).getCreatedFromResId());

		// Any game started even once enables Resume on the next menu, whose button opens
		// GameActivity with typeGame 1.
		Intent game = new Intent(menu, GameActivity.class).putExtra("gPole", 3).putExtra("gLevel", 1).putExtra("gColor", 2);
		Robolectric.buildActivity(GameActivity.class, game).setup();

		menu = menu();
		assertTrue(menu.btn_Resume.isEnabled());
		menu.btn_Resume.performClick();
		Intent resume = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), resume.getComponent().getClassName());
		assertEquals(1, resume.getIntExtra("typeGame", 0));
		// The first read consumed the only started intent, so the menu started nothing else.
		assertNull(started(menu));
	}

	@Test
	public void backOnTheMenusScreensOpensANewMenu() {
		// Each screen is built with an empty intent, and back on every one of them must start the
		// menu and finish itself.
		Class<?>[] screens = { SettingActivity.class, RulesActivity.class, AvtorActivity.class, SetNGameActivity.class,
				SetStatsActivity.class, StatsActivity.class, FinishGameActivity.class, FinalToServerActivity.class };
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			activity.onBackPressed();
			assertEquals(".MenuActivity", started(activity));
			assertTrue(activity.isFinishing());
		}
	}
}
