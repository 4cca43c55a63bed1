/*
 * Tests the statistics list screen against an in-memory stats server. Results are posted straight
 * to the server or sent through the finish screen. The activity is then opened for field 3, level
 * 2 and two colours, and the main looper is idled until its request has been answered. The helpers
 * flatten the list adapter into one string, so a test can compare a whole page at once. The tests
 * cover the three lists, paging by ten, opening a game's details, and a server that does not
 * answer.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

	@Rule
	public ServerRule stats = new ServerRule();

	/** A result as the app posts it, for field 3, level 2, two colours. */
	static Map<String, String> result(String name, String email, String code, int points) {
		Map<String, String> form = new HashMap<String, String>();
		// Keys are the names the app posts; the server maps them to its answer names, and a time
		// of "61" seconds is what the detail dialog later shows as 01:01.
		String[] fields = { "levelS", "2", "poleS", "3", "colorS", "2", "gameCode", code, "time", "61", "hodow", "9",
				"pointS", "" + points, "name", name, "email", email, "comments", "gg" };
		// Keys and values are read in pairs, so the array must have an even length.
		for (int i = 0; i < fields.length; i += 2) form.put(fields[i], fields[i + 1]);
		return form;
	}

	/** Idles the main looper until done holds, while an answer comes in on another thread: 10 s at most. */
	static void until(BooleanSupplier done) {
		// 1000 rounds of 10 ms make the 10 s limit; on a time-out the loop simply returns and the
		// assertion that follows fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			LockSupport.parkNanos(10000000L);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the request posted a second before, then idles until its answer has closed the spinner. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The spinner is captured once here, so the condition watches the dialog of this request
		// and not one opened later.
		Dialog spinner = ShadowDialog.getLatestDialog();
		// If the latest dialog is not a ProgressDialog there is nothing to wait for, and until
		// returns at once.
		until(() -> !(spinner instanceof ProgressDialog) || !spinner.isShowing());
	}

	static StatsActivity open() {
		Intent intent = new Intent().putExtra("typeStats", 0).putExtra("gameColor", 2).putExtra("gamePole", 3)
				.putExtra("gameLevel", 2);
		return Robolectric.buildActivity(StatsActivity.class, intent).setup().get();
	}

	static StatsActivity stats() {
		StatsActivity activity = open();
		idle();
		return activity;
	}

	static String rows(StatsActivity activity, Button list) {
		if (list != null) {
			list.performClick();
			idle();
		}
		// With a null button, the list is read as it stands, without sending a new request.
		return rows(activity.listResult.getAdapter());
	}

	/** The list's rows as "position name points;". */
	static String rows(ListAdapter adapter) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			StatsList row = (StatsList) adapter.getItem(i);
			// poz is the row's 1-based position, as the expected strings show.
			rows.append(row.poz).append(' ').append(row.name).append(' ').append(row.points).append(';');
		}
		return rows.toString();
	}

	@Test
	public void sentGameShowsInTheTopRoundsTopPlayersAndMyGames() {
		FinishGameActivityTest.nickname("Blue Mage");
		FinishGameActivityTest.send(FinishGameActivityTest.finish(FinishGameActivityTest.finished(75, 0, 89, 0)), "");
		// Red Witch posts two games of the same field and one of field 4, which every list here
		// must leave out.
		stats.server.post(result("Red Witch", "red@example", "322RRRGGGRRR", 120));
		stats.server.post(result("Red Witch", "red@example", "322RGRGRGRGR", 100));
		Map<String, String> otherField = result("Red Witch", "red@example", "422RGRGRGRGRGRGRGRG", 10);
		otherField.put("poleS", "4");
		stats.server.post(otherField);

		StatsActivity activity = stats();
		assertFalse(activity.btnTopGame.isEnabled());
		// The server sorts by fewest points and keeps one row per game code; Red Witch's 100 drops
		// out because it shares its code with Blue Mage's 89, leaving 89 and then 120.
		assertEquals("1 Blue Mage 89;2 Red Witch 120;", rows(activity, null));
		// Top players keeps one row per name, so Red Witch's best, 100, is shown this time.
		assertEquals("1 Blue Mage 89;2 Red Witch 100;", rows(activity, activity.btnTopGamers));
		assertFalse(activity.btnTopGamers.isEnabled());
		// My games filters by the email the activity sends, so only Blue Mage's game remains.
		assertEquals("1 Blue Mage 89;", rows(activity, activity.btnMyGame));

		assertEquals("1 Blue Mage 89;2 Red Witch 120;", rows(activity, activity.btnTopGame));
		// Position 1 is the second row, Red Witch's 120-point game, whose code is passed to the
		// details screen.
		activity.listResult.performItemClick(null, 1, 1);
		Intent full = shadowOf(activity).getNextStartedActivity();
		assertEquals(StatsFullActivity.class.getName(), full.getComponent().getClassName());
		assertEquals("322RRRGGGRRR", full.getStringExtra("code_game"));
		assertEquals(0, full.getIntExtra("typeStats", -1));
	}

	@Test
	public void tenAPageWithNextAndPrev() {
		// Points equal the player number, so the server's sort by fewest points keeps P1 to P12 in
		// order.
		for (int i = 1; i <= 12; i++) stats.server.post(result("P" + i, "p@example", "32" + i, i));

		StatsActivity activity = stats();
		assertTrue(rows(activity, null).startsWith("1 P1 1;2 P2 2;"));
		assertEquals(10, activity.listResult.getAdapter().getCount());
		assertFalse(activity.btnPrev.isEnabled());
		assertTrue(activity.btnNext.isEnabled());

		// Page 1 starts at 10 × 1 = 10, leaving rows 11 and 12, and str_next is 0 because 12 rows
		// are not more than 20.
		assertEquals("11 P11 11;12 P12 12;", rows(activity, activity.btnNext));
		assertFalse(activity.btnNext.isEnabled());
		assertTrue(activity.btnPrev.isEnabled());
		assertTrue(rows(activity, activity.btnPrev).startsWith("1 P1 1;"));
	}

	@Test
	public void serverDownShowsTheNetworkErrorAndDisablesTheList() throws Exception {
		stats.silent();
		StatsActivity activity = open();
		// With the server held silent, the request sent after one second must leave the spinner
		// showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.progressDialog.isShowing());

		stats.hangUp();
		idle();
		// Once the server hangs up, the list holds a single network-error row and both the list
		// and the next button are disabled.
		assertTrue(rows(activity, null).startsWith("1 " + activity.getString(R.string.networks_error) + " "));
		assertEquals(1, activity.listResult.getAdapter().getCount());
		assertFalse(activity.listResult.isEnabled());
		assertFalse(activity.btnNext.isEnabled());
	}
}
