/*
 * Tests JsonClass's requests to the server that ServerRule starts. Results are posted first, and
 * each query must return one JSON object string per row, with paging data in str_next; the query
 * by game code must return only that code's row. When the server is down, both forms of getResult
 * return null.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonClassTest {

	@Rule
	public ServerRule stats = new ServerRule();

	@Test
	public void replyIsSplitIntoOneObjectARow() {
		// Three results are posted with codes 321, 322 and 323, for players P1 to P3.
		for (int i = 1; i <= 3; i++) stats.server.post(StatsActivityTest.result("P" + i, "p@example", "32" + i, i));
		String[] rows = new JsonClass().getResult(2, 3, 2, 0, "list_games", "p@example");
		assertEquals(3, rows.length);
		for (int i = 0; i < 3; i++) {
			assertTrue(rows[i], rows[i].startsWith("{\"name\":\"P" + (i + 1) + "\""));
			assertTrue(rows[i], rows[i].endsWith("\"str_next\":0}"));
		}

		// Only the result posted with code 322 matches.
		rows = new JsonClass().getResult("322");
		assertEquals(1, rows.length);
		assertTrue(rows[0], rows[0].contains("\"time_game\":\"61\""));

		// When no row matches, the answer is a single element holding only str_next.
		assertEquals("{\"str_next\":0}", new JsonClass().getResult(4, 3, 2, 0, "list_games", "")[0]);
	}

	@Test
	public void serverDownGivesNull() {
		stats.down();
		assertNull(new JsonClass().getResult(2, 3, 2, 0, "list_games", "p@example"));
		assertNull(new JsonClass().getResult("322"));
	}
}
