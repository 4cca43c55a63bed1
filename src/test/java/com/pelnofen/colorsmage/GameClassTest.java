/*
 * Plain JUnit tests of GameClass's array rules, with no Android runtime. They cover how a game
 * code is built and decoded into the field, the screen geometry and the mapping from a swipe to a
 * row or column, and how a move changes the field at levels 1, 2 and 4. They also cover the
 * per-cell queue of up to ten marks and undo. Every method works on arrays the caller owns, and
 * the helpers call them in the same order GameActivity does.
 */
package com.pelnofen.colorsmage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameClassTest {

	GameClass game = new GameClass();

	@Test
	public void codeHoldsTheSettingsAndDecodesToTheField() {
		// Arguments are field size, level and colour count; the code is those three digits
		// followed by one letter per cell (3×3 = 9) drawn from RGBY.
		String code = game.codeGameKomb(3, 2, 4);
		assertEquals(12, code.length());
		assertTrue(code, code.matches("324[RGBY]{9}"));

		int[] pole = new int[9], copy = new int[9];
		// Letters decode W→0, R→1, G→2, B→3, Y→4, P→5, and the second array is filled identically.
		game.poleGameMass(3, "312WRGBYPRRR", pole, copy);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 1, 1, 1 }, pole);
		assertArrayEquals(pole, copy);
	}

	/** Cells and touch areas of a 3x3 field on a 320x470 screen, as GameActivity builds them. */
	int[][] cells = new int[9][3], areas = new int[9][4];
	{
		// JUnit builds a new instance for each test, so this initializer fills cells ({top, left,
		// size}) and areas afresh every time, then adjusts the areas using the screen width.
		game.massKordPole(320, 470, 3, cells, areas);
		game.massKordPoleDRashirenie(320, 3, areas);
	}

	int[] line(int from, int to) {
		int[] line = new int[3], a = cells[from], b = cells[to];
		// The swipe runs from one cell's centre to another's, and the selected cell indices are
		// written into line.
		game.massElementProvDop(a[1] + a[2] / 2, a[0] + a[2] / 2, b[1] + b[2] / 2, b[0] + b[2] / 2, 3, areas, line);
		return line;
	}

	@Test
	public void swipePicksTheWholeRowOrColumn() {
		assertArrayEquals(new int[] { 0, 3, 6 }, line(0, 6));
		assertArrayEquals(new int[] { 1, 4, 7 }, line(7, 4));
		assertArrayEquals(new int[] { 3, 4, 5 }, line(3, 4));
		assertArrayEquals(new int[] { 6, 7, 8 }, line(8, 6));
		assertArrayEquals(new int[] { 0, 1, 2 }, line(1, 2));

		// 81 in all three slots means no line was chosen. This is the result for a diagonal swipe,
		// for a swipe that stays in one cell, and for one that starts at (5,5) outside the field.
		int[] none = { 81, 81, 81 };
		assertArrayEquals(none, line(0, 4));
		assertArrayEquals(none, line(4, 4));
		int[] out = new int[3];
		game.massElementProvDop(5, 5, cells[6][1] + 40, cells[6][0] + 40, 3, areas, out);
		assertArrayEquals(none, out);
	}

	@Test
	public void levelOneClearsOnlyTheChosenColour() {
		int[] pole = { 1, 2, 1, 3, 1, 2, 2, 2, 2 };
		// Only cells in the line with colour 1 become 0; cell 4 is also 1 but outside the line.
		game.changePole(pole, 1, new int[] { 0, 1, 2 });
		assertArrayEquals(new int[] { 0, 2, 0, 3, 1, 2, 2, 2, 2 }, pole);
		// testWin counts the cells that are not 0: seven remain here, and an all-zero field gives
		// 0.
		assertEquals(7, game.testWin(pole));
		assertEquals(0, game.testWin(new int[9]));
	}

	/** One move on levels 2 and 4, in GameActivity's order. */
	void countdownMove(int[] pole, int[] white, int[][] marks, int[] line, int colour, boolean withMarks) {
		// The order matters: the line is cleared, then the counters are updated, then counters and
		// marks are applied to the field, and marks are added last on levels that use them.
		game.changePole(pole, colour, line);
		game.changeNumm(white, line, colour, marks, pole, 2);
		game.changePole(pole, line, colour, white, marks);
		if (withMarks) game.changePole(marks, pole, line, colour);
	}

	@Test
	public void whiteCellCountsDownAndTakesTheChosenColourOnTheThirdMove() {
		// -1 means a cell is not counting down. Cells cleared by move 1 start at 1, drop to 0 on
		// move 2, and on move 3 take the chosen colour 3 and go back to -1.
		int[] pole = { 1, 2, 1 }, white = { -1, -1, -1 };
		int[][] marks = new int[3][10];
		int[] line = { 0, 1, 2 };

		countdownMove(pole, white, marks, line, 1, false);
		assertArrayEquals(new int[] { 0, 2, 0 }, pole);
		assertArrayEquals(new int[] { 1, -1, 1 }, white);
		countdownMove(pole, white, marks, line, 2, false);
		assertArrayEquals(new int[] { 0, 0, 0 }, pole);
		assertArrayEquals(new int[] { 0, 1, 0 }, white);
		countdownMove(pole, white, marks, line, 3, false);
		assertArrayEquals(new int[] { 3, 0, 3 }, pole);
		assertArrayEquals(new int[] { -1, 0, -1 }, white);
		assertArrayEquals(new int[10], marks[0]);
	}

	@Test
	public void marksQueueUnderCellsAndAWhitenedCellTakesTheOldest() {
		int[] pole = { 1, 2, 2 };
		int[][] marks = new int[3][10];
		int[] line = { 0, 1, 2 };
		// Cell 1 survives clearing colour 1 and so gets mark 1; clearing colour 3 adds mark 3
		// behind it, giving the queue {1, 3}.
		game.changePole(pole, 1, line);
		game.changePole(marks, pole, line, 1);
		game.changePole(pole, 3, line);
		game.changePole(marks, pole, line, 3);
		assertArrayEquals(new int[] { 0, 2, 2 }, pole);
		assertArrayEquals(new int[] { 1, 3, 0 }, new int[] { marks[1][0], marks[1][1], marks[1][2] });

		// Clearing colour 2 whitens cells 1 and 2, and each takes its oldest mark, 1. Cell 1's
		// queue shifts left to {3, 0}.
		game.changePole(pole, 2, line);
		game.changePole(marks, pole, line, 2);
		assertArrayEquals(new int[] { 0, 1, 1 }, pole);
		assertArrayEquals(new int[] { 3, 0 }, new int[] { marks[1][0], marks[1][1] });

		int[][] full = { { 1, 2, 3, 4, 5, 1, 2, 3, 4, 5 } };
		int[] cell = { 4 };
		// A queue holding ten marks takes no new one, while a whitened cell takes the first mark,
		// shifts the rest left and pads with 0.
		game.changePole(full, cell, new int[] { 0 }, 1);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 1, 2, 3, 4, 5 }, full[0]);
		cell[0] = 0;
		game.changePole(full, cell, new int[] { 0 }, 1);
		assertEquals(1, cell[0]);
		assertArrayEquals(new int[] { 2, 3, 4, 5, 1, 2, 3, 4, 5, 0 }, full[0]);
	}

	@Test
	public void markedWhiteCellDoesNotCountDown() {
		int[] pole = { 1 }, white = { -1 };
		int[][] marks = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
		int[] line = { 0 };
		// Colour 2 does not clear cell 0 (colour 1), so the cell gets mark 2. The next move clears
		// it and it takes that mark at once, so its counter never leaves -1.
		countdownMove(pole, white, marks, line, 2, true);
		assertEquals(2, marks[0][0]);
		countdownMove(pole, white, marks, line, 1, true);
		assertArrayEquals(new int[] { 2, 0 }, new int[] { pole[0], marks[0][0] });
		assertEquals(-1, white[0]);
	}

	@Test
	public void undoRestoresTheCellsOfTheLastMoveOnly() {
		int[] pole = { 1, 2, 1, 2 }, white = { -1, -1, -1, 1 };
		int[][] marks = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
		int[] poleCopy = new int[4], whiteCopy = new int[4], line = { 0, 1, 2 }, lineCopy = new int[3];
		int[][] marksCopy = new int[4][10];
		int[] whiteBefore = white.clone();
		int[] marks1Before = marks[1].clone();

		// Copies are taken before the move, and the line used is saved after it. Cell 3 is changed
		// outside the line, and the restore touches only the saved line, so cell 3 keeps its 0.
		game.hodNazad(pole, poleCopy, white, whiteCopy, marks, marksCopy, line, 2);
		countdownMove(pole, white, marks, line, 1, true);
		game.hodNazad(line, lineCopy);
		pole[3] = 0;
		game.hodNazad(pole, poleCopy, white, whiteCopy, marks, marksCopy, lineCopy);

		assertArrayEquals(new int[] { 1, 2, 1, 0 }, pole);
		assertArrayEquals(whiteBefore, white);
		assertArrayEquals(marks1Before, marks[1]);
	}
}
