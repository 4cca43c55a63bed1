/*
 * Tests SaveLoadGame's conversion of field arrays to digit strings and back. A flat array of cells
 * is written one digit per cell, and a mark array ten digits per cell, so the string length
 * follows from the field size.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveLoadGameTest {

	SaveLoadGame save = new SaveLoadGame();

	@Test
	public void cellsAndCountersRoundTripWithMinusOneAsNine() {
		// -1 is written as 9, so {0, -1, 2, 5, 3, -1, 1, 0, 4} becomes "092539104" and reads back
		// to the same array.
		int[] cells = { 0, -1, 2, 5, 3, -1, 1, 0, 4 };
		String text = save.gameCodeToString(3, cells);
		assertEquals("092539104", text);
		int[] back = new int[9];
		save.gameStringToCode(3, back, text);
		assertArrayEquals(cells, back);
	}

	@Test
	public void marksRoundTripTenDigitsACell() {
		int[][] marks = new int[4][10];
		marks[0] = new int[] { 1, 2, 3, 0, 0, 0, 0, 0, 0, 0 };
		marks[3] = new int[] { 5, 4, 3, 2, 1, 5, 4, 3, 2, 1 };
		// A 2×2 field gives 4 cells × 10 marks = 40 digits.
		String text = save.gameCodeToString(2, marks);
		assertEquals(40, text.length());
		int[][] back = new int[4][10];
		save.gameStringToCode(2, back, text);
		assertArrayEquals(marks, back);
	}
}
