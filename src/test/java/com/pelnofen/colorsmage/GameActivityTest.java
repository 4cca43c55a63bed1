/*
 * Robolectric tests of GameActivity. Games are started from replay intents built from a code
 * string. Swipes are sent as down, move and up MotionEvents to the static game layout, aimed at
 * cell centres taken from gameSetka. Results are read from the activity's arrays and from the
 * drawable resource ids of its image views. The tests cover clearing a line, undo, countdown cells
 * at level 4, the win banner with the delayed finish screen, the options menu, the help dialog,
 * saving and resuming through preferences, and the score to beat.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelnofen.colorsmage.MenuActivityTest.started;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Before
	public void sounds() {
		// Gives every sound source media info with a 500 ms duration and no preparation delay, so
		// the activity's players can be prepared and started under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/**
	 * The first three characters of the code are the digits for field size, level and colour
	 * count. For example, "312…" gives gPole 3, gLevel 1 and gColor 2; typeGame 2 marks a replay.
	 */
	static Intent replay(String code, int top) {
		return new Intent().putExtra("typeGame", 2).putExtra("codeGame", code).putExtra("gPointSTop", top)
				.putExtra("gPole", code.charAt(0) - '0').putExtra("gLevel", code.charAt(1) - '0')
				.putExtra("gColor", code.charAt(2) - '0');
	}

	static GameActivity game(Intent intent) {
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	/**
	 * Events go to the static gameRLayout and not through the given activity, so they reach the
	 * layout of the game built most recently.
	 */
	static void touch(GameActivity game, int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		GameActivity.gameRLayout.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Each gameSetka entry is {top, left, size}, so the centre is x = left + size/2 and y = top +
	 * size/2. The move and the release both land on the target cell.
	 */
	static void swipe(GameActivity game, int from, int to) {
		int[] a = game.gameSetka[from], b = game.gameSetka[to];
		touch(game, MotionEvent.ACTION_DOWN, a[1] + a[2] / 2, a[0] + a[2] / 2);
		touch(game, MotionEvent.ACTION_MOVE, b[1] + b[2] / 2, b[0] + b[2] / 2);
		touch(game, MotionEvent.ACTION_UP, b[1] + b[2] / 2, b[0] + b[2] / 2);
	}

	static int picture(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void swipeClearsTheChosenColourInItsLineAndUndoRestoresIt() {
		// The letters RGRGRGRGR put green (2) at cell 3. The button for the colour currently
		// chosen is disabled, so red's button starts out disabled.
		GameActivity game = game(replay("312RGRGRGRGR", 0));
		assertEquals(9, game.iPm.length);
		assertEquals(R.drawable.img_game_green, picture(game.iPm[3]));
		assertFalse(GameActivity.gameBtnCR.isEnabled());

		GameActivity.gameBtnCG.performClick();
		assertEquals(2, game.gCChange);
		assertTrue(GameActivity.gameBtnCR.isEnabled());
		assertFalse(GameActivity.gameBtnCG.isEnabled());

		// The column from cell 6 to cell 0 covers cells 0, 3 and 6. With green chosen, only cell 3
		// (green) is cleared to 0, while the red cells 0 and 6 stay.
		swipe(game, 6, 0);
		assertArrayEquals(new int[] { 1, 2, 1, 0, 1, 2, 1, 2, 1 }, game.gamePole);
		assertEquals(R.drawable.img_game_white, picture(game.iPm[3]));
		// One move has been counted, and the digit 1 is drawn in both the counter and the score
		// area.
		assertEquals(1, game.nummLineD);
		assertEquals(R.drawable.cifri1, picture(game.nummImg4));
		assertEquals(R.drawable.cifri1, picture(game.imgBGOneRez[3]));

		// Undo puts green back at cell 3 and then disables itself, so only one step can be undone.
		game.btnhodNazad.performClick();
		assertEquals(2, game.gamePole[3]);
		assertEquals(R.drawable.img_game_green, picture(game.iPm[3]));
		assertFalse(game.btnhodNazad.isEnabled());

		// A gesture that starts at (5,5), outside every cell, and ends in cell 5 selects no line,
		// so neither the move count nor the field changes.
		touch(game, MotionEvent.ACTION_DOWN, 5, 5);
		int[] cell = game.gameSetka[5];
		touch(game, MotionEvent.ACTION_UP, cell[1] + 5, cell[0] + 5);
		assertEquals(1, game.nummLineD);
		assertEquals(2, game.gamePole[3]);
	}

	@Test
	public void higherLevelsCountDownWhiteCellsAndMarkTheOthers() {
		// At level 4 with red chosen, the row 0–2 (R G R) turns cells 0 and 2 white with a
		// countdown image, and puts a green mark under cell 1.
		GameActivity game = game(replay("342RGRGRGRGR", 0));
		swipe(game, 0, 2);
		assertArrayEquals(new int[] { 0, 2, 0 }, new int[] { game.gamePole[0], game.gamePole[1], game.gamePole[2] });
		assertEquals(R.drawable.img_game_white_one, picture(game.iPm[0]));
		assertEquals(R.drawable.img_gr, picture(game.iDPm[1][0]));

		game.btnhodNazad.performClick();
		assertEquals(R.drawable.img_game_red, picture(game.iPm[0]));
		assertEquals(R.drawable.space_bg, picture(game.iDPm[1][0]));
		assertEquals(0, game.gamePodPole[1][0]);
	}

	@Test
	public void winShowsTheBannerThenTheFinishScreenWithAndWithoutAds() {
		// The reklama row in the wtb table is set to 0 and then 1 before each game; reklamaOff
		// must follow it.
		for (int reklama = 0; reklama < 2; reklama++) {
			new DBQueryClass().changeInDB(RuntimeEnvironment.getApplication(),
					"UPDATE wtb SET numm = " + reklama + " WHERE name = 'reklama'");
			// Cells 0–5 are white and cells 6–8 red, so clearing the bottom row leaves no coloured
			// cell and winTest drops to 0.
			GameActivity game = game(replay("312WWWWWWRRR", 0));
			assertEquals(reklama == 1, game.reklamaOff);
			swipe(game, 6, 8);

			assertEquals(0, game.winTest);
			assertNotNull(game.findViewById(9999));
			assertTrue(game.mp_finish.isPlaying());
			// A swipe after the win is ignored: the finish intent later still reports one move,
			// and nothing starts until 3 s of looper time pass.
			swipe(game, 0, 2);
			assertNull(started(game));

			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent finish = shadowOf(game).getNextStartedActivity();
			assertEquals(FinishGameActivity.class.getName(), finish.getComponent().getClassName());
			assertEquals(1, finish.getIntExtra("hodow", 0));
			assertEquals("312WWWWWWRRR", finish.getStringExtra("gameCode"));
			assertEquals(3, finish.getIntExtra("poleS", 0));
			assertEquals(1, finish.getIntExtra("levelS", 0));
			assertEquals(2, finish.getIntExtra("colorS", 0));
			assertEquals(game.gPointS, finish.getIntExtra("pointS", -1));
			assertEquals(2, finish.getIntExtra("typeGames", 0));
			// After the win a game_pole row with game = 0 exists in the database.
			assertTrue(new DBQueryClass().searchInDB(game, "SELECT * FROM game_pole WHERE game = 0"));
			assertNull(started(game));
		}
	}

	@Test
	public void backAfterAWinOpensOnlyTheMenu() {
		// Back during the delay after a win opens the menu. After the activity is destroyed, the
		// pending finish screen never starts.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
				replay("312WWWWWWRRR", 0)).setup();
		GameActivity game = controller.get();
		swipe(game, 6, 8);
		assertEquals(0, game.winTest);
		game.onBackPressed();
		assertEquals(".MenuActivity", started(game));
		controller.pause().stop().destroy();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(started(game));
	}

	@Test
	public void optionsMenuButtons() {
		// Dialog buttons 1–3 open game setup, the same game again and the menu, in that order. The
		// restart keeps the replay type and code.
		String[] screens = { ".SetNGameActivity", ".GameActivity", ".MenuActivity" };
		for (int i = 0; i < 3; i++) {
			GameActivity game = game(replay("322RGRGRGRGR", 40));
			game.btnOptionMenu.performClick();
			assertTrue(game.dialog.isShowing());
			new View[] { game.dBtn1, game.dBtn2, game.dBtn3 }[i].performClick();
			Intent next = shadowOf(game).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getShortClassName());
			assertTrue(game.isFinishing());
			if (i == 1) {
				assertEquals(2, next.getIntExtra("typeGame", 0));
				assertEquals("322RGRGRGRGR", next.getStringExtra("codeGame"));
			}
		}

		GameActivity game = game(replay("322RGRGRGRGR", 40));
		game.btnOptionMenu.performClick();
		// Button 4 only closes the dialog; the clock keeps running, so after 2.5 s the seconds
		// digit shows 2.
		game.dBtn4.performClick();
		assertFalse(game.dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(R.drawable.cifri2, picture(game.cifSecM));

		game.btnOptionMenu.performClick();
		game.dBtn5.performClick();
		assertTrue(game.dialoghelp.isShowing());
		game.onBackPressed();
		assertEquals(".MenuActivity", started(game));
	}

	@Test
	public void helpShowsTheLevelsRulesAndOpensByItselfOnlyTheFirstTime() {
		// The first level-2 game opens help by itself on page 1 of rules_text_two, with Previous
		// and Home disabled on that page.
		GameActivity game = game(replay("322RGRGRGRGR", 0));
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		String[] pages = game.getResources().getStringArray(R.array.rules_text_two);
		assertEquals("Teen-wiz", game.textTitle.getText().toString());
		assertEquals(pages[1], game.text.getText().toString());
		assertEquals(R.drawable.rules_teen_wiz_01, picture(game.img));
		assertFalse(game.btnP.isEnabled());
		assertFalse(game.btnHome.isEnabled());

		game.btnN.performClick();
		assertEquals(pages[2], game.text.getText().toString());
		assertEquals(R.drawable.rules_teen_wiz_02, picture(game.img));
		while (game.btnN.isEnabled()) game.btnN.performClick();
		assertEquals(pages[9], game.text.getText().toString());
		assertEquals(R.drawable.rules_listgames, picture(game.img));
		game.btnP.performClick();
		assertEquals(pages[8], game.text.getText().toString());
		game.btnN.performClick();
		game.btnHome.performClick();
		assertFalse(help.isShowing());

		// Opening the same level again shows no new dialog, because the latest dialog is still the
		// first one.
		game(replay("322RGRGRGRGR", 0));
		assertEquals(help, ShadowDialog.getLatestDialog());
		game = game(replay("312RGRGRGRGR", 0));
		assertEquals("Child-wiz", game.textTitle.getText().toString());
	}

	@Test
	public void stoppedGameIsSavedAndResumed() {
		// The clock runs 3 s before two moves. Stopping the activity saves the field, counters,
		// marks, move count, score and time in the activity's preferences.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
				replay("342RGRGRGRGR", 0)).setup();
		GameActivity game = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		swipe(game, 0, 2);
		swipe(game, 0, 6);
		controller.pause().stop();

		int time = game.getPreferences(Context.MODE_PRIVATE).getInt(game.SAVED_GTIME, 0);
		assertEquals(3, time);

		// typeGame 1 resumes from the saved state without any code extras. Stopping again with no
		// time elapsed saves the same 3 s.
		ActivityController<GameActivity> again = Robolectric.buildActivity(GameActivity.class,
				new Intent().putExtra("typeGame", 1)).setup();
		GameActivity resumed = again.get();
		assertEquals("342RGRGRGRGR", resumed.codeGame);
		assertEquals(3, resumed.gPoleS);
		assertEquals(4, resumed.gLevelS);
		assertArrayEquals(game.gamePole, resumed.gamePole);
		assertArrayEquals(game.gameWhiteNum, resumed.gameWhiteNum);
		assertArrayEquals(game.gamePodPole, resumed.gamePodPole);
		assertEquals(2, resumed.nummLineD);
		assertEquals(game.gPointS, resumed.gPointS);
		assertEquals(R.drawable.img_gr, picture(resumed.iDPm[1][0]));
		again.pause().stop();
		assertEquals(time, resumed.getPreferences(Context.MODE_PRIVATE).getInt(resumed.SAVED_GTIME, 0));
	}

	@Test
	public void replayShowsTheScoreToBeat() {
		// The score to beat, 57, is drawn as the digit images 5 and 7 in slots 2 and 3.
		GameActivity game = game(replay("312RGRGRGRGR", 57));
		assertEquals("312RGRGRGRGR", game.codeGame);
		assertEquals(R.drawable.game_points_two, picture(game.imgBGTwo));
		assertEquals(R.drawable.game_points_5r, picture(game.imgBGTwoRezR[2]));
		assertEquals(R.drawable.game_points_7r, picture(game.imgBGTwoRezR[3]));
	}
}
