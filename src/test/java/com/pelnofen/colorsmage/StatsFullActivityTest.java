/*
 * Tests the per-game results screen, which lists everyone who played one game code. The results
 * come either from the stats server (typeStats 0) or from the local stats table (typeStats 1). It
 * checks the list order, the detail dialog a row opens, and the replay intent carrying the best
 * score. It also checks that the local list survives a stop and restart, the no-data row, going
 * back to the list screen, and the network-error row when the server hangs up.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StatsFullActivityTest {

	@Rule
	public ServerRule stats = new ServerRule();

	/**
	 * Two posted results share this code, so the server's list for it has two rows; 322RRRRRRGGG
	 * has one server row and no local one.
	 */
	static final String CODE = "322RGRGRGRGR";

	static ActivityController<StatsFullActivity> open(int typeStats, String code) {
		Intent intent = new Intent().putExtra("typeStats", typeStats).putExtra("gameColor", 2).putExtra("gamePole", 3)
				.putExtra("gameLevel", 2).putExtra("code_game", code);
		return Robolectric.buildActivity(StatsFullActivity.class, intent).setup();
	}

	static StatsFullActivity full(int typeStats, String code) {
		// setup() has already created and resumed the activity, so its request is pending when
		// idle() runs it.
		StatsFullActivity activity = open(typeStats, code).get();
		StatsActivityTest.idle();
		return activity;
	}

	static String rows(StatsFullActivity activity) {
		return StatsActivityTest.rows(activity.listResult.getAdapter());
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void serverResultsOfTheCodeWithDetailsAndReplay() {
		stats.server.post(StatsActivityTest.result("Red Witch", "red@example", CODE, 100));
		stats.server.post(StatsActivityTest.result("Blue Mage", "noname", CODE, 89));
		// Blue Mage's 50 belongs to another code, so it must not appear in this code's list.
		stats.server.post(StatsActivityTest.result("Blue Mage", "noname", "322RRRRRRGGG", 50));
		StatsFullActivity activity = full(0, CODE);
		assertEquals("1 Blue Mage 89;2 Red Witch 100;", rows(activity));

		activity.listResult.performItemClick(null, 1, 1);
		// Dialogs are indexed by row position, so row 1 opens dialog[1].
		Dialog detail = activity.dialog[1];
		assertTrue(detail.isShowing());
		assertEquals("Red Witch", text(detail, R.id.textView1));
		assertEquals("01:01", text(detail, R.id.textView2));
		assertEquals("100", text(detail, R.id.textView3));
		assertEquals("9", text(detail, R.id.textView4));
		// The server stamps each post with today's date, which the dialog shows unchanged.
		assertEquals(LocalDate.now().toString(), text(detail, R.id.textView5));
		assertEquals("gg", text(detail, R.id.textView6));
		activity.dBtn1[1].performClick();
		assertFalse(detail.isShowing());

		activity.buttonResume.performClick();
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The replay intent carries the code, the field size and, as gPointSTop, the lowest points
		// in the list, 89.
		assertEquals(2, game.getIntExtra("typeGame", 0));
		assertEquals(CODE, game.getStringExtra("codeGame"));
		assertEquals(3, game.getIntExtra("gPole", 0));
		assertEquals(89, game.getIntExtra("gPointSTop", 0));
	}

	@Test
	public void localResultsOfTheCodeOrNoData() {
		// Writes one local result straight into the stats table; the time '75' and moves '7' show
		// up as 01:15 and 7.
		new DBQueryClass().insertToDB(org.robolectric.RuntimeEnvironment.getApplication(),
				"INSERT INTO stats (name, points_game, code_game, time_game, hod_game) VALUES ('Blue Mage', 89, '" + CODE
						+ "', '75', '7')");
		ActivityController<StatsFullActivity> controller = open(1, CODE);
		StatsFullActivity activity = controller.get();
		// No idling is needed here, since the local list involves no server request.
		assertEquals("1 Blue Mage 89;", rows(activity));
		activity.listResult.performItemClick(null, 0, 0);
		assertEquals("01:15", text(activity.dialog[0], R.id.textView2));
		assertEquals("7", text(activity.dialog[0], R.id.textView4));
		// Taking the activity through stop and restart must leave the same single row, not a
		// duplicate.
		controller.pause().stop().restart().start().resume();
		assertEquals("1 Blue Mage 89;", rows(activity));

		activity = full(1, "322RRRRRRGGG");
		// A code with no local rows gives one no-data row with empty points.
		assertEquals("1 " + activity.getString(R.string.no_data) + " ;", rows(activity));
		activity.listResult.performItemClick(null, 0, 0);
		// The no-data row opens no dialog, so its slot stays null.
		assertNull(activity.dialog[0]);
		activity.buttonResume.performClick();
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals("322RRRRRRGGG", game.getStringExtra("codeGame"));
		// With no rows in the list, the best score sent is 0.
		assertEquals(0, game.getIntExtra("gPointSTop", -1));
		activity.onBackPressed();
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(StatsActivity.class.getName(), back.getComponent().getClassName());
		// Back returns to the list screen with the field the screen was opened for, 3.
		assertEquals(3, back.getIntExtra("gamePole", 0));
	}

	@Test
	public void serverThatDoesNotAnswerLeavesTheSpinnerThenShowsTheNetworkError() throws Exception {
		stats.silent();
		StatsFullActivity activity = open(0, CODE).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.progressDialog.isShowing());

		stats.hangUp();
		// Waits up to 10 s for the spinner to close after the server hangs up.
		StatsActivityTest.until(() -> !activity.progressDialog.isShowing());
		assertTrue(rows(activity).startsWith("1 " + activity.getString(R.string.networks_error) + " "));
		assertEquals(1, activity.listResult.getAdapter().getCount());
		assertFalse(activity.listResult.isEnabled());
	}
}
