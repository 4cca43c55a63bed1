/*
 * Drives FinalToServerActivity under Robolectric against the server that ServerRule starts. Each
 * test first stores a nickname through the menu, then opens the screen with an intent from
 * FinishGameActivityTest.finished, and clicks Send. The first test checks that an edited name
 * replaces the stored user row and reaches the server along with the comment and move count. The
 * second test points the app at a port that never answers, then closes that port so the late
 * failure shows an error and re-enables Send.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelnofen.colorsmage.MenuActivityTest.started;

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
public class FinalToServerActivityTest {

	@Rule
	public ServerRule stats = new ServerRule();

	@Test
	public void editedNameIsStoredAndSentWithTheComment() {
		FinishGameActivityTest.nickname("Blue Mage");
		FinalToServerActivity send = Robolectric
				.buildActivity(FinalToServerActivity.class, FinishGameActivityTest.finished(75, 0, 89, 0)).setup().get();
		assertEquals("Blue Mage", send.loginName.getText().toString());

		send.loginName.setText("Red Witch");
		send.commentsEd.setText("again");
		send.btnSend.performClick();
		// Send turns off as soon as it is clicked, before any answer has come back.
		assertFalse(send.btnSend.isEnabled());
		// Idling the main looper runs the posted work; the wait on isFinishing then covers the
		// request that runs off the main thread.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StatsActivityTest.until(() -> send.isFinishing());

		assertEquals(".MenuActivity", started(send));
		assertTrue(send.isFinishing());
		assertEquals(send.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
		// The edited name overwrites the user row, while the email stays at noname, the value the
		// menu stored.
		assertArrayEquals(new String[] { "Red Witch", "noname" },
				new DBQueryClass().searchInDBuser(send, "SELECT * FROM user"));
		Map<String, String> row = stats.server.results.get(0);
		assertEquals("Red Witch", row.get("name"));
		assertEquals("again", row.get("comments"));
		// hodow comes from finished, which always puts 7.
		assertEquals("7", row.get("hodow"));
	}

	@Test
	public void anAnswerThatComesLateIsShownAndSendWorksAgain() throws Exception {
		FinishGameActivityTest.nickname("Blue Mage");
		stats.silent();
		FinalToServerActivity send = Robolectric
				.buildActivity(FinalToServerActivity.class, FinishGameActivityTest.finished(75, 0, 89, 0)).setup().get();
		send.btnSend.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The silent socket accepts the connection but sends nothing back, so the request is still
		// pending and the progress dialog stays up.
		assertTrue(send.progressDialog.isShowing());

		stats.hangUp();
		StatsActivityTest.until(() -> send.btnSend.isEnabled());
		assertTrue(send.btnSend.isEnabled());
		assertFalse(send.progressDialog.isShowing());
		assertEquals(send.getString(R.string.networks_error), ShadowToast.getTextOfLatestToast());
	}
}
