/*
 * Drives the game from a fresh app through clicks at sprite centres and key codes, reading results
 * back from the sprites of whatever canvas Window.shown holds. Helpers work out each cell's
 * candidates from the digits on the board, and solveByHand fills the board from SudokuBoard's
 * solution. One test rewrites the Setting.txt resource and restores it afterwards.
 */
package com.dorrenix.smartbunny.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.gameengine.sprite.Sprite;
import com.dorrenix.minifc.miniawt.Desktop;
import com.dorrenix.minifc.miniawt.Window;
import com.dorrenix.minifc.miniawt.gdi.Bitmap;

/** Plays the game as the launcher starts it, through the engine's click and key entries. */
public class GameTest
{
	private App app;

	@Before
	public void start()
	{
		app = new App();
		app.onCreate();
	}

	/**
	 * Searches the canvas on screen now, so after a click that switches canvas it finds the new
	 * canvas's sprites.
	 */
	private static Sprite sprite(String name)
	{
		return Window.shown.getSprite(name);
	}

	private static void click(String name)
	{
		Sprite s = sprite(name);
		// Sprite coordinates are relative to their scene, so a 36-wide cell at 20,20 in a scene at
		// 0,0 is clicked at 38,38.
		Window.shown.click(s.container.x + s.x + s.width / 2, s.container.y + s.y + s.height / 2);
	}

	private static String text(String name)
	{
		return sprite(name).getText();
	}

	private static SceneSprite game()
	{
		return Window.shown.getScene("sceneGame");
	}

	// digits absent from the row, column and box of cell i
	private static List<String> candidates(int i)
	{
		// Removing a peer's text drops that digit once, and a repeat or an empty text removes
		// nothing, so peers showing 1, 5 and 5 leave 2, 3, 4, 6, 7, 8, 9 in ascending order.
		List<String> free = new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"));
		for (int j = 0; j < 81; j++)
		{
			if (SudokuBoardTest.peers(i, j)) free.remove(text("sptCell" + j));
		}
		return free;
	}

	private static int firstBlank()
	{
		// The loop has no bound: on a full board the search passes sptCell80, whose lookup gives
		// null, and throws, so a bare call requires a blank to exist.
		for (int i = 0; ; i++)
		{
			if (text("sptCell" + i).isEmpty()) return i;
		}
	}

	// the pad on show: visible digits, and X for the clear icon
	private static List<String> pad()
	{
		// Digits are listed in sprite order with X last, so equality with candidates also checks
		// that the pad's digits ascend.
		List<String> shown = new ArrayList<String>();
		for (int d = 0; d < 9; d++)
		{
			if (sprite("sptNumber" + d).visible) shown.add(text("sptNumber" + d));
		}
		if (sprite("sptClear").visible) shown.add("X");
		return shown;
	}

	private static void solveByHand()
	{
		int[] puzzle = new int[81];
		for (int i = 0; i < 81; i++)
		{
			puzzle[i] = text("sptCell" + i).isEmpty() ? 0 : Integer.parseInt(text("sptCell" + i));
		}
		// No canvas is needed, because solve, unlike generatePuzzle, never uses it.
		SudokuBoard board = new SudokuBoard(null);
		board.setPuzzle(puzzle);
		board.solve();
		for (int i = 0; i < 81; i++)
		{
			if (puzzle[i] != 0) continue;
			// Each earlier entry comes from the solution, so the right digit is still a candidate
			// and its button, sptNumber of the digit minus one, is visible.
			click("sptCell" + i);
			click("sptNumber" + (board.getSolutionArray()[i] - 1));
		}
	}

	@Test
	public void menuSlidesInAndPulses()
	{
		assertSame(app.pPage, Window.shown);
		// The menu scene already sits at x 0, so any slide-in ends before onCreate returns.
		assertEquals(0, Window.shown.getScene("MainMenu").x);
		Set<Integer> sizes = new HashSet<Integer>();
		for (int i = 0; i < 10; i++)
		{
			Window.shown.preRender(0.1f);
			sizes.add(sprite("btnPlay").textSize);
		}
		assertTrue(sizes.size() > 1);
	}

	@Test
	public void playLaysOutTheBoardAndGeneratesAPuzzle()
	{
		click("btnPlay");
		assertSame(app.pCanvas, Window.shown);
		// Column and row 8 at a pitch of 36 from 20 give 20 + 288 = 308.
		assertEquals(10 + 10 + 8 * 36, sprite("sptCell80").x);
		assertEquals(10 + 10 + 8 * 36, sprite("sptCell80").y);
		assertNotEquals(sprite("sptCell0").color, sprite("sptCell3").color);
		assertEquals("Easy puzzle generated!", text("sptHintBox"));
		int given = 0;
		while (text("sptCell" + given).isEmpty()) given++;
		assertEquals(0, sprite("sptCell" + given).textColor);

		// the generation text swings in steps of 4
		((Canvas) app.pCanvas).animateGenerationStatus();
		int offset = sprite("sptHintBox").textOffsetX;
		((Canvas) app.pCanvas).animateGenerationStatus();
		assertEquals(4, Math.abs(sprite("sptHintBox").textOffsetX - offset));
	}

	@Test
	public void aBlankCellOffersOnlyItsCandidates()
	{
		click("btnPlay");
		int i = firstBlank(), given = 0;
		while (text("sptCell" + given).isEmpty()) given++;
		click("sptCell" + i);
		List<String> offered = candidates(i);
		assertEquals(offered, pad());
		// Focus goes to the lowest candidate's button, so digit 4 means sptNumber3.
		assertSame(sprite("sptNumber" + (Integer.parseInt(offered.get(0)) - 1)), game().focusedItem);
		// i/9*9 + (i+1)%9 is the next cell of the same row, wrapping to its start, so i = 17 gives
		// 9; with highlighting on, that cell shows at transparency 128.
		assertEquals(128, sprite("sptCell" + (i / 9 * 9 + (i + 1) % 9)).textureTransparency);
		click("sptNumber" + (Integer.parseInt(offered.get(0)) - 1));
		assertEquals(offered.get(0), text("sptCell" + i));
		assertEquals(0xFFFFFF, sprite("sptCell" + i).textColor);

		// a given opens no pad
		click("sptCell" + given);
		assertTrue(pad().isEmpty());

		// an entry is cleared with the clear icon, focused first
		click("sptCell" + i);
		assertSame(sprite("sptClear"), game().focusedItem);
		click("sptClear");
		assertEquals("", text("sptCell" + i));
	}

	@Test
	public void aCellLeftWithoutCandidatesIsReported()
	{
		click("btnPlay");
		// fill blanks with their first candidate until a blank is left with none
		for (int a = 0; a < 81; a++)
		{
			for (int b = 0; b < 81; b++)
			{
				// All blanks are checked before each fill, so every blank, cell a included, still
				// has a candidate when get(0) is called below.
				if (!text("sptCell" + b).isEmpty() || !candidates(b).isEmpty()) continue;
				click("sptCell" + b);
				assertEquals("No candidate numbers for this cell!", text("sptHintBox"));
				assertTrue(pad().isEmpty());
				click("btnHint");
				assertTrue(text("sptHintBox").endsWith(" has no possible values"));
				return;
			}
			if (!text("sptCell" + a).isEmpty()) continue;
			click("sptCell" + a);
			click("sptNumber" + (Integer.parseInt(candidates(a).get(0)) - 1));
		}
		throw new AssertionError("the first candidates solved the puzzle");
	}

	@Test
	public void hintNamesACellAndCountsItsCandidates()
	{
		click("btnPlay");
		click("btnHint");
		Matcher hint = Pattern.compile("Row (\\d) column (\\d) has (only )?(\\d) possible values?").matcher(text("sptHintBox"));
		assertTrue(text("sptHintBox"), hint.matches());
		// Row 3 column 5 gives (3-1)*9 + 5-1 = 22.
		int i = (Integer.parseInt(hint.group(1)) - 1) * 9 + Integer.parseInt(hint.group(2)) - 1;
		assertSame(sprite("sptCell" + i), game().focusedItem);
		assertEquals(candidates(i).size(), Integer.parseInt(hint.group(4)));
	}

	@Test
	public void markDrawsCandidatesInBlankCells()
	{
		click("btnPlay");
		Sprite blank = sprite("sptCell" + firstBlank());
		Bitmap before = new Bitmap(Desktop.width, Desktop.height), after = new Bitmap(Desktop.width, Desktop.height);
		Window.shown.render(before);
		click("btnMark");
		assertEquals("Unmark", text("btnMark"));
		Window.shown.render(after);
		int[] plain = before.image.getRGB(blank.x, blank.y, blank.width, blank.height, null, 0, blank.width);
		assertFalse(Arrays.equals(plain, after.image.getRGB(blank.x, blank.y, blank.width, blank.height, null, 0, blank.width)));
		click("btnMark");
		assertEquals("Mark", text("btnMark"));
		assertNull(game().pSpriteRenderingListener);
	}

	@Test
	public void solveShowsTheSolutionThenNewAsksFirst()
	{
		click("btnPlay");
		String[] puzzle = new String[81];
		for (int i = 0; i < 81; i++)
		{
			puzzle[i] = text("sptCell" + i);
		}
		click("btnSoln");
		assertEquals("New", text("btnSoln"));
		for (int i = 0; i < 81; i++)
		{
			assertFalse(text("sptCell" + i).isEmpty());
			if (!puzzle[i].isEmpty()) assertEquals(puzzle[i], text("sptCell" + i));
			for (int j = 0; j < 81; j++)
			{
				if (SudokuBoardTest.peers(i, j)) assertNotEquals(text("sptCell" + i), text("sptCell" + j));
			}
		}
		// With the solution shown, the button reads New and asks first: No changes nothing, while
		// Yes deals a fresh puzzle under the Solve label.
		click("btnSoln");
		assertEquals("Generate a new Puzzle?", text("sptMsgText"));
		click("btnNo");
		assertFalse(Window.shown.getScene("sceneMessageBox").visible);
		assertEquals("New", text("btnSoln"));
		click("btnSoln");
		click("btnYes");
		assertEquals("Solve", text("btnSoln"));
		firstBlank();
	}

	@Test
	public void winningAsksToPlayAgain()
	{
		click("btnPlay");
		// The last right entry must bring up the play-again box; Yes deals a new puzzle and No
		// returns to the menu.
		solveByHand();
		assertEquals("Solved! Play Again?", text("sptMsgText"));
		assertTrue(Window.shown.getScene("sceneMessageBox").visible);
		click("btnYes");
		firstBlank();
		solveByHand();
		click("btnNo");
		assertSame(app.pPage, Window.shown);
		assertEquals("MainEntry.txt", Window.shown.getTemplateName());
		click("btnPlay");
		assertEquals("Easy puzzle generated!", text("sptHintBox"));
	}

	@Test
	public void arrowKeysMoveTheFocusAndEnterPicks()
	{
		click("btnPlay");
		int i = firstBlank();
		// With nothing focused, the first arrow takes the first reachable sprite of the top
		// visible scene, which must be sptCell0.
		Window.shown.key(KeyEvent.VK_RIGHT);
		assertSame(sprite("sptCell0"), game().focusedItem);
		// A move picks the sprite ahead with the least distance along plus twice the distance
		// across: from cell 0, with cells 36 apart, cell 1 scores 36 and cell 10 scores 108, so
		// right stays in the row.
		for (int k = 0; k < i % 9; k++)
		{
			Window.shown.key(KeyEvent.VK_RIGHT);
		}
		for (int k = 0; k < i / 9; k++)
		{
			Window.shown.key(KeyEvent.VK_DOWN);
		}
		assertSame(sprite("sptCell" + i), game().focusedItem);
		Window.shown.key(KeyEvent.VK_ENTER);
		List<String> offered = pad();
		assertEquals(candidates(i), offered);
		// left from the first pad wraps round to the last, and right back to the first
		Window.shown.key(KeyEvent.VK_LEFT);
		assertEquals(offered.get(offered.size() - 1), game().focusedItem.getText());
		Window.shown.key(KeyEvent.VK_RIGHT);
		assertEquals(offered.get(0), game().focusedItem.getText());
		Window.shown.key(KeyEvent.VK_DOWN);
		assertTrue(pad().isEmpty());
		assertSame(sprite("sptCell" + i), game().focusedItem);
	}

	@Test
	public void helpShowsUntilAClickAndHoldsTheBoard()
	{
		click("btnPlay");
		click("btnHelp");
		assertTrue(Window.shown.getScene("sceneHelp").visible);
		// While help is up, any click must only hide it and leave the Solve label.
		click("btnSoln");
		assertFalse(Window.shown.getScene("sceneHelp").visible);
		assertEquals("Solve", text("btnSoln"));
	}

	@Test
	public void settingsSteerDifficultyAndHighlight() throws Exception
	{
		// The resource is rewritten in place, so it must be a plain file on the classpath; the
		// finally block restores its bytes for the other tests.
		File setting = new File(GameTest.class.getResource("/gui/Setting.txt").toURI());
		byte[] original = Files.readAllBytes(setting.toPath());
		try
		{
			Files.write(setting.toPath(), "difficultyLevel.selected=1\nchkShowHighlight.status=false\n".getBytes("UTF-8"));
			click("btnPlay");
			assertEquals("Hard puzzle generated!", text("sptHintBox"));
			int i = firstBlank();
			click("sptCell" + i);
			assertEquals(0, sprite("sptCell" + (i / 9 * 9 + (i + 1) % 9)).textureTransparency);
		}
		finally
		{
			Files.write(setting.toPath(), original);
		}
	}

	@Test
	public void exitEndsTheProgram()
	{
		click("btnExit");
		assertNull(Window.shown);
	}
}
