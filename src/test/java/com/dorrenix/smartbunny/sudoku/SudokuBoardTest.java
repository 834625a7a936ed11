/*
 * Checks SudokuBoard against rules of its own: peers decides whether two cells share a row, column
 * or box, assertSolves validates a solution with it, and countSolutions is a plain brute-force
 * counter that confirms a generated puzzle has exactly one solution.
 */
package com.dorrenix.smartbunny.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SudokuBoardTest
{
	static boolean peers(int i, int j)
	{
		// i/27 is the band of three rows and i%9/3 the stack of three columns, so cells 0 and 20
		// share band 0 and stack 0.
		return i != j && (i / 9 == j / 9 || i % 9 == j % 9 || (i / 27 == j / 27 && i % 9 / 3 == j % 9 / 3));
	}

	private static int[] parse(String line)
	{
		int[] cells = new int[81];
		for (int i = 0; i < 81; i++)
		{
			cells[i] = line.charAt(i) - '0';
		}
		return cells;
	}

	// the solution is complete, keeps the givens and repeats no digit in a row, column or box
	private static void assertSolves(int[] puzzle, int[] solution)
	{
		for (int i = 0; i < 81; i++)
		{
			// A blank cell passes this line whatever it holds; the checks below cover it.
			assertEquals(puzzle[i] == 0 ? solution[i] : puzzle[i], solution[i]);
			assertNotEquals(0, solution[i]);
			for (int j = 0; j < 81; j++)
			{
				if (peers(i, j)) assertNotEquals(solution[i], solution[j]);
			}
		}
	}

	private static int rate(String line)
	{
		SudokuBoard board = new SudokuBoard(null);
		board.setPuzzle(parse(line));
		board.setRecordHistory(true);
		board.solve();
		assertSolves(parse(line), board.getSolutionArray());
		return board.getDifficulty();
	}

	static int countSolutions(int[] cells, int from)
	{
		while (from < 81 && cells[from] != 0) from++;
		if (from == 81) return 1;
		int count = 0;
		// Counting stops at two solutions, which is enough to tell one from many, and cells[from]
		// is reset to 0 so the caller's array comes back unchanged.
		for (int value = 1; value <= 9 && count < 2; value++)
		{
			cells[from] = value;
			boolean fits = true;
			for (int j = 0; j < 81; j++)
			{
				fits &= !peers(from, j) || cells[j] != value;
			}
			if (fits) count += countSolutions(cells, from + 1);
		}
		cells[from] = 0;
		return count;
	}

	@Test
	public void generatedPuzzleHasOneSolution()
	{
		App app = new App();
		app.onCreate();
		app.startGame();
		// generatePuzzle animates on the canvas at each blanking step, so it needs the canvas of a
		// started game.
		SudokuBoard board = new SudokuBoard((Canvas) app.pCanvas);
		board.generatePuzzle();
		int[] puzzle = board.getPuzzleArray().clone();
		assertEquals(1, countSolutions(puzzle, 0));
		assertSolves(puzzle, board.getSolutionArray());
	}

	@Test
	public void ratesByTheHardestStepNeeded()
	{
		// singles alone
		assertEquals(0, rate("003020600900305001001806400008102900700000008006708200002609500800203009005010300"));
		// an intersection
		assertEquals(1, rate("596000400003000000000007009005300260001000000000840030050000092200600000300081000"));
		// a pair
		assertEquals(2, rate("000020000000610800400000130502000370008500000070900001009800000005006000320000700"));
		// a guess, rolled back where it fails
		assertEquals(3, rate("100007090030020008009600500005300900010080002600004000300000010040000007007000300"));
	}

	@Test
	public void puzzleWithManySolutionsIsSolvedByGuessing()
	{
		// An empty grid offers no single, hidden single, intersection or pair, so the solver must
		// guess from the first round.
		assertEquals(3, rate("000000000000000000000000000000000000000000000000000000000000000000000000000000000"));
	}
}
