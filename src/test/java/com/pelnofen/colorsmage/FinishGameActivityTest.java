/*
 * Tests FinishGameActivity, the screen shown after a game, against ServerRule's server. The
 * finished helper builds the intent GameActivity would send. The nickname helper stores a name
 * through the menu. The send helper types a comment, clicks OK and waits for the answering toast.
 * The tests cover the time, move and point labels, the saved row on the server, the error toasts
 * when there is no name or no reachable server, and the extras passed on by Replay, New game and
 * Menu.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelnofen.colorsmage.MenuActivityTest.started;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinishGameActivityTest {

	@Rule
	public ServerRule stats = new ServerRule();

	/**
	 * Time is in seconds; the code's first three digits, 3, 2 and 2, match poleS, levelS and
	 * colorS. pointS is this game's score and pointS2 the score to beat.
	 */
	static Intent finished(int time, int typeGames, int points, int pointsToBeat) {
		return new Intent().putExtra("hodow", 7).putExtra("time", time).putExtra("gameCode", "322RGRGRGRGR")
				.putExtra("poleS", 3).putExtra("levelS", 2).putExtra("colorS", 2).putExtra("pointS", points)
				.putExtra("pointS2", pointsToBeat).putExtra("typeGames", typeGames);
	}

	static FinishGameActivity finish(Intent intent) {
		return Robolectric.buildActivity(FinishGameActivity.class, intent).setup().get();
	}

	/**
	 * Going through the menu's OK button stores the name the same way a player would, so the
	 * finish screen finds it in the database.
	 */
	static void nickname(String name) {
		MenuActivity menu = MenuActivityTest.menu();
		menu.poleNikName.setText(name);
		menu.btnOk.performClick();
	}

	/** Sends the result with a comment, as OK does, and returns the toast that answers it. */
	static String send(FinishGameActivity finish, String comment) {
		// The count is taken first, so the wait ends on the toast this send produces and not on
		// one left over from earlier in the same test.
		int toasts = ShadowToast.shownToastCount();
		finish.editText.setText(comment);
		finish.btnOk.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StatsActivityTest.until(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void okSendsTheResultUnderTheStoredName() {
		nickname("Blue Mage");
		FinishGameActivity finish = finish(finished(75, 0, 89, 0));
		// 75 seconds shows as 01:15.
		assertEquals("01:15", finish.txtTime.getText().toString());
		assertEquals("7", finish.txtHod.getText().toString());
		assertEquals("89", finish.txtPoints.getText().toString());

		assertEquals(finish.getString(R.string.saved), send(finish, "quick one"));
		Map<String, String> row = stats.server.results.get(0);
		assertEquals("Blue Mage", row.get("name"));
		assertEquals("noname", row.get("email"));
		assertEquals("quick one", row.get("comments"));
		assertEquals("322RGRGRGRGR", row.get("gameCode"));
		assertEquals("75", row.get("time"));
		assertEquals("89", row.get("pointS"));
	}

	@Test
	public void withoutANameOrAServerTheResultIsNotSaved() throws Exception {
		// No nickname has been stored yet, so the result is refused with saved_error before any
		// request is made.
		FinishGameActivity finish = finish(finished(75, 0, 89, 0));
		assertEquals(finish.getString(R.string.saved_error), send(finish, ""));
		nickname("Blue Mage");
		// The server stops but the app keeps its address, so the connection fails and
		// networks_error is shown.
		stats.down();
		finish = finish(finished(75, 0, 89, 0));
		assertEquals(finish.getString(R.string.networks_error), send(finish, ""));
		assertTrue(stats.server.results.isEmpty());

		stats.silent();
		finish = finish(finished(75, 0, 89, 0));
		finish.btnOk.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The count is taken after the click and the idle, so only toasts that come after hangUp
		// are counted; the next assertion requires exactly one.
		int toasts = ShadowToast.shownToastCount();
		stats.hangUp();
		StatsActivityTest.until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(finish.getString(R.string.networks_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timeShowsAsMinutesAndSeconds() {
		// Minutes do not wrap into hours: 6001 seconds shows as 100:01.
		int[] seconds = { 5, 59, 600, 6001 };
		String[] shown = { "00:05", "00:59", "10:00", "100:01" };
		for (int i = 0; i < seconds.length; i++) {
			assertEquals(shown[i], finish(finished(seconds[i], 0, 1, 0)).txtTime.getText().toString());
		}
	}

	@Test
	public void replayKeepsTheBestPointsToBeat() {
		// Each row holds typeGames, points, points to beat, and the expected gPointSTop. For
		// typeGames 0 the game's own 50 points become the target. For 2 the lower value is kept:
		// 50 against 40 gives 40, and 30 against 40 gives 30.
		int[][] cases = { { 0, 50, 0, 50 }, { 2, 50, 40, 40 }, { 2, 30, 40, 30 } };
		for (int[] c : cases) {
			FinishGameActivity finish = finish(finished(75, c[0], c[1], c[2]));
			finish.btnReturn.performClick();
			Intent game = shadowOf(finish).getNextStartedActivity();
			assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
			assertEquals(2, game.getIntExtra("typeGame", 0));
			assertEquals("322RGRGRGRGR", game.getStringExtra("codeGame"));
			assertEquals(c[3], game.getIntExtra("gPointSTop", -1));
		}
		FinishGameActivity finish = finish(finished(75, 0, 50, 0));
		finish.btnNewGame.performClick();
		// started reads the queue of started activities, so a new finish screen is built before
		// each button is tested.
		assertEquals(".SetNGameActivity", started(finish));
		finish = finish(finished(75, 0, 50, 0));
		finish.btnToMenu.performClick();
		assertEquals(".MenuActivity", started(finish));
	}
}
