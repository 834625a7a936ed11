/*
 * Runs the Sudoku game screen: when the game template loads it lays out an 81-cell sprite grid, a
 * number pad and a hint box, then builds puzzles with a SudokuBoard and tunes them toward the
 * difficulty stored in Setting.txt. Each cell sprite's userDefined Integer is its state: a digit
 * 1–9, 0 while being reset, or a negative candidate mask that updateCandidates writes into empty
 * cells. updateCandidates also refills the row, column and box availability tables and the
 * candidate-count buckets that hints and difficulty tuning draw from. Mouse events drive the
 * Solve, Mark, Hint, cell and pad actions. Picking an editable cell shows only its candidate
 * digits on the pad, and mark mode draws those candidates inside empty cells while the scene
 * renders.
 */
package com.dorrenix.smartbunny.sudoku;

import com.dorrenix.minifc.gameengine.Texture;
import com.dorrenix.minifc.gameengine.gui.GameCanvas;
import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.gameengine.sprite.Sprite;
import com.dorrenix.minifc.miniawt.Application;
import com.dorrenix.minifc.miniawt.Desktop;
import com.dorrenix.minifc.miniawt.VirtualDevice;
import com.dorrenix.minifc.miniawt.Window;
import com.dorrenix.minifc.miniawt.gdi.Bitmap;
import com.dorrenix.minifc.miniawt.gdi.BitmapFont;
import com.dorrenix.minifc.miniawt.gdi.Color;
import com.dorrenix.minifc.ministl.ArrayList;
import com.dorrenix.minifc.ministl.MathUtil;
import com.dorrenix.smartbunny._gamebase.GenericCanvas;
import com.dorrenix.smartbunny._gamebase.MiscUtil;
import com.dorrenix.smartbunny._gamebase.Point;
import com.dorrenix.smartbunny._gamebase.pagetransition.PageTransition;

import java.util.Vector;

public class Canvas extends GenericCanvas  implements
GameCanvas.DvdNavigationBoundaryListener,
SceneSprite.SpriteRenderingListener
{
	public Canvas(App pApp)
	{
		super(pApp);		
	}
	
	// shared animation state and labels
	private static int animDirection;
	/**
	 * Set per empty cell in renderSprite so each small candidate digit sits centred in its third
	 * of the cell.
	 */
	private static int candidateOffsetX, candidateOffsetY;
	private static int animOffset;
	static
	{
		// the result is not used
		Desktop.virtualToDesktop(1);
	}
	private static final String[] candidateLabels =
		new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
	/**
	 * Bounds the hint text's sideways sway during generation: it moves by animStep each call and
	 * reverses when the next step would leave ±animRange.
	 */
	private static final int animRange = Desktop.virtualToDesktop(6)<<2;
	private static final int animStep = Desktop.virtualToDesktop(1)<<2;	
	// game states
	private boolean
		highlightEnabled, markMode,
		solutionShown, generating;
	// some commonly used GUI objects
	private Point cellPoint;
	private com.dorrenix.minifc.gameengine.sprite.Sprite
		selectedCell, focusedCell, clearSprite, hintBox;
	private Texture barTexture;
	private BitmapFont font;
	
	// game data
	private SudokuBoard board;
	/**
	 * [unit][digit-1] is true while that digit is still unused in the row, column or box; boxes
	 * are numbered (row/3)*3+col/3. updateCandidates fills these and isCandidate reads them.
	 */
	private boolean[][] rowAvailable=new boolean[9][9];
	private boolean[][] colAvailable=new boolean[9][9];
	private boolean[][] boxAvailable=new boolean[9][9];
	/**
	 * Bucket n (0–9) holds the cells with n candidates, so filled cells land in bucket 0; bucket
	 * 10 holds empty cells that have no candidate left.
	 */
	private Vector[] candidateBuckets = new Vector[11];
	
	// utilities
	private com.dorrenix.minifc.gameengine.sprite.Sprite getNumberSprite(int index)
	{
		return findSprite(index, "sptNumber", sceneGame);
	}
	
	private com.dorrenix.minifc.gameengine.sprite.Sprite getCellSprite(int row , int col)
	{
		// Cell sprites are named "sptCell" plus row*9+col, so row 2, column 4 is "sptCell22".
		return findSprite(row*9+col, "sptCell", sceneGame);
	}
	
	private static com.dorrenix.minifc.gameengine.sprite.Sprite 
		findSprite(int index, String prefix, SceneSprite scene)
	{
		StringBuffer sb = new StringBuffer(prefix);
		sb.append(index);
		return scene.getSprite(sb.toString());	
	}	
	
	// game methods
	private void newPuzzle()
	{
		// Detaches the mark renderer while the grid is reset; it is reattached at the end when
		// mark mode is on.
		sceneGame.pSpriteRenderingListener = null;
		
		// load game setting
		com.dorrenix.minifc.ministl.Properties setting =
			new com.dorrenix.minifc.ministl.Properties();
		setting.load(pApp.guiBase, "Setting.txt");		
		// Level 0 takes the reveal-cells path; level 4 skips tuning entirely.
		int requiredLevel = setting.getPropertyAttributeInt("difficultyLevel", "selected", 0);		
		
		// make sure we are in a clean state
		for (int r=0;r<9;r++)
		{
			for (int c=0;c<9;c++)
			{
				// Rendering each cleared cell removes the previous puzzle's digits from the
				// screen.
				this.setCell(r, c, 0, true, true);
			}
		}
		setCellHighlight(focusedCell, false);
		setNumberPadVisible(false);
		
		generating = false;
		solutionShown = false;
		sceneGame.focusedItem = null;
		selectedCell = focusedCell = null;
		
		// History is recorded before solving, and getDifficulty reflects this solve.
		board.generatePuzzle();
		board.setRecordHistory(true);
		board.solve();
		
		int[] puzzle = board.getPuzzleArray();
		int[] solution = board.getSolutionArray();
		int realLevel = board.getDifficulty();
		String solvedByLevel = getDifficultyName(true);
		solvedByLevel = new StringBuffer(" (from ").append(solvedByLevel).append(")").toString();

		// -- adjust the generated puzzle towards the required level
		
		boolean removeAllPossibleCells = 
			((requiredLevel==0 && realLevel==0) ||
			(requiredLevel>0 && realLevel > 0));
		
		// Tuning runs only when the generated puzzle is in the wrong class, either simple or not
		// simple. For example, requiredLevel 2 with realLevel 0 takes the cell-clearing branch
		// below.
		if(requiredLevel!=4 && !removeAllPossibleCells)
		{
			for (int r=0;r<9;r++)
			{
				for (int c=0;c<9;c++)
				{
					// Values are stored without rendering so that updateCandidates can bucket the
					// cells by candidate count.
					setCell(r, c, puzzle[r*9+c], true, false);
				}
			}
			updateCandidates();
			
			if(requiredLevel==0)
			{
				// easy: reveal solution cells until the puzzle becomes simple
				boolean done=false;
				// Walks the buckets from the most candidates down, filling each cell with its
				// solution digit and re-solving until the board rates 0. Bucket 10 is never used
				// here.
				for (int i=9;i>=0;i--)
				{
					Vector cells = candidateBuckets[i];
					for (int j=0;j<cells.size();j++)
					{
						com.dorrenix.minifc.gameengine.sprite.Sprite cell =
							(com.dorrenix.minifc.gameengine.sprite.Sprite) cells.elementAt(j);
						getCellCoords(cell, cellPoint);
						// cellPoint.x is the row and cellPoint.y the column, so this is the flat
						// 0–80 index.
						int p=cellPoint.x*9+cellPoint.y;
						puzzle[p] = solution[p];
						board.setPuzzle(puzzle);
						board.solve();
						if(board.getDifficulty()==0)
						{
							done = true;break;
						}
					}
					if(done)break;
				}
			}
			else if(realLevel==0)
			{
				// harder: clear filled cells until the puzzle is no longer simple
				Vector cells = candidateBuckets[0];
				for (int j=0;j<cells.size();j++)
				{
					com.dorrenix.minifc.gameengine.sprite.Sprite cell =
						(com.dorrenix.minifc.gameengine.sprite.Sprite) cells.elementAt(j);
					getCellCoords(cell, cellPoint);
					int p=cellPoint.x*9+cellPoint.y;
					puzzle[p]=0;
					board.setPuzzle(puzzle);
					board.solve();
					if(board.getDifficulty()>0)
					{
						break; // finished
					}
				}
			}
		}
		
		// display the puzzle
		for (int r=0;r<9;r++)
		{
			for (int c=0;c<9;c++)
			{
				// Every puzzle digit is shown as a fixed cell, in dark text with a grey shadow.
				this.setCell(r, c, puzzle[r*9+c], true, true);
			}
		}
		// Recomputed for the final grid, so the hints and pad match what is displayed.
		updateCandidates();
		// Clears any sway left over from the generation animation.
		hintBox.textOffsetX = 0;
		setHintText(getDifficultyName(false)+
			Application.LT_TEXT("PUZZLE_GENERATED"," puzzle generated!"));		
		
		if(markMode)
		{
			sceneGame.pSpriteRenderingListener = this;			
		}		
		
	}
	
	/**
	 * The value is always stored in userDefined; text and colours change only when render is set.
	 * Fixed cells get black text, and player entries get white text; 0 shows as empty text.
	 */
	private void setCell(int row, int col, int value, boolean fixedCell, boolean render)
	{
		com.dorrenix.minifc.gameengine.sprite.Sprite cell = getCellSprite(row, col);
		cell.userDefined = new Integer(value);
		if(render)
		{
			cell.setText(value!=0?String.valueOf(value):"");		
			if(fixedCell)
			{
				cell.textColor = 0;
				cell.textShadow = 0x808080;
				cell.textColorBright = 0;
			}
			else
			{
				cell.textColor = 0xFFFFFF;
				cell.textShadow = 0;
				cell.textColorBright = 0xFFFFFF;
			}
		}
	}
	
	private void selectCell(com.dorrenix.minifc.gameengine.sprite.Sprite cell)
	{
		// Only cell sprites can be selected. The old highlight is cleared first, and the new cell
		// becomes the scene's focused item.
		if(cell!=null && cell.name.indexOf("sptCell")!=-1)
		{
			setCellHighlight(focusedCell,false);
			setCellHighlight(cell, true);
			cell.textureTransparency = 0;
			sceneGame.focusedItem = cell;
			focusedCell = cell;
		}
	}
	
	private static void getCellCoords(
		com.dorrenix.minifc.gameengine.sprite.Sprite cell, Point point)
	{
		String name = cell.name.toString();
		// Parses the number after the seven-character "sptCell" prefix; for example, "sptCell40"
		// gives 40, which is row 4, column 4.
		int index=Integer.parseInt(name.substring(7, cell.name.length()));
		point.set(index/9, index%9);
	}
	
	private void setCellHighlight(com.dorrenix.minifc.gameengine.sprite.Sprite cell, boolean bHighlight)
	{
		if(cell==null || cell.name.indexOf("sptCell")==-1)
			return;
		
		// With highlighting enabled, the whole row and column get the bar texture at transparency
		// 128, or lose it when unhighlighting; the cell itself is covered by both loops. status is
		// set either way.
		if(highlightEnabled)
		{
			int opacity = bHighlight?128:0;
			Texture tbmp = bHighlight?barTexture:null;
			getCellCoords(cell, cellPoint);
			for (int c=0;c<9;c++)
			{
				com.dorrenix.minifc.gameengine.sprite.Sprite cell2 =
					getCellSprite(cellPoint.x, c);
				cell2.setTextures(tbmp, tbmp,null);
				cell2.textureTransparency = opacity;
				
				cell2 = getCellSprite(c, cellPoint.y);
				cell2.setTextures(tbmp, tbmp,null);
				cell2.textureTransparency = opacity;				
			}		
		}	
		cell.status = bHighlight?1:0;
	}
	
	private void setHintText(String text)
	{
		hintBox.setText(text);
		this.startCanvas();
	}
	
	private void setNumberPadVisible(boolean on)
	{		
		sceneGame.DvdNavigationDirectionSupport = on?1:0;
		
		// if number pad loses focus, refocus back on the focused cell
		if(!on && isInputSprite(sceneGame.focusedItem))
		{
			selectCell(focusedCell);					
		}
				
		// reassign number pad to be reachable
		ArrayList groups = sceneGame.groups;
		// Pad sprites are reachable only while the pad is on, and every other group only while it
		// is off. Pad sprites are hidden when it turns off, but only showCandidates makes them
		// visible again.
		for (int i=0;i<groups.size;i++)
		{
			Sprite obj = (Sprite) groups.elementAt(i);
			boolean isInput = isInputSprite(obj);
			boolean reachable=false;
			if(isInput && on){reachable=true;}
			else if(!isInput && !on) {reachable=true;}
			obj.dvdNavigationUnreachable = reachable==false;
			if(isInput && on==false)
				obj.visible= false;
		}
		
		this.startCanvas();
		
	}
	
	private boolean isCandidate(int row, int col, int num)
	{
		// num is a zero-based digit index, so 0 tests the digit 1.
		return 
			rowAvailable[row][num] && 
			colAvailable[col][num] && 
			boxAvailable[(row/3)*3+(col/3)][num];
	}
	
	private String getDifficultyName(boolean fullname)
	{
		// Uses the difficulty from the board's latest solve. The short form reports "Easy" only
		// for level 0 and "Hard" for any other level.
		int difficulty = board.getDifficulty();
		String solvedByLevel;
		if(fullname)
		{
			switch (difficulty)
			{
			case 0: solvedByLevel = "Simple";break;
			case 1: solvedByLevel = "Easy";break;
			case 2: solvedByLevel = "Intermediate";break;
			case 3: solvedByLevel = "Expert";break;
			default:solvedByLevel = "Unknown";break;
			}			
		}
		else
		{
			solvedByLevel = difficulty==0? 
					com.dorrenix.minifc.miniawt.Application.LT_TEXT("LEVEL_EASY", "Easy"):
					com.dorrenix.minifc.miniawt.Application.LT_TEXT("LEVEL_HARD", "Hard");
		}
		return solvedByLevel;
	}
	
	private void checkWin()
	{
		for (int r=0;r<9;r++)
		{
			for (int c=0;c<9;c++)
			{
				// The puzzle counts as finished once no cell holds 0 or a negative candidate mask.
				if(((Integer)getCellSprite(r, c).userDefined).intValue()<=0)
					return;
			}
		}		
		this.showMessageBox(
			com.dorrenix.minifc.miniawt.Application.LT_TEXT("GAME_OVER_WON", "Solved! Play Again?"),
			"MSG_GAMEOVER_WON", 1);		
	}
	
	private void setCellValue(int row, int col, int value)
	{
		setCell(row, col, value, false, true);
	}
	
	private boolean isInputSprite(com.dorrenix.minifc.gameengine.sprite.Sprite obj)
	{
		// The clear button and the nine digit keys are the only input sprites.
		return obj!=null && 
			(obj==clearSprite || obj.name.indexOf("sptNumber")!=-1);
	}
	
	private boolean showCandidates()
	{
		// The key for the cell's current digit is hidden and the clear button is shown in its
		// place; the other keys are shown only if they are candidates. Focus goes to clear when it
		// is shown, otherwise to the lowest visible key. The result is true if anything is
		// visible.
		getCellCoords(selectedCell, cellPoint);
		int row = cellPoint.x;
		int col = cellPoint.y;
		int old = ((Integer)selectedCell.userDefined).intValue();
		clearSprite.visible = false;
		
		// show corresponding number pads
		boolean found=false;
		com.dorrenix.minifc.gameengine.sprite.Sprite nextItem = null;
		for (int i=0;i<9;i++)
		{
			com.dorrenix.minifc.gameengine.sprite.Sprite np = getNumberSprite(i);				
			if(i+1 == old)
			{
				np.visible = false;
				// show clear icon instead
				clearSprite.visible = true;
				found = true;						
				nextItem = clearSprite;
			}
			else
			{
				if(isCandidate(row, col, i))
				{
					np.visible = true;
					found = true;
					if(nextItem==null)nextItem = np;
				}
				else
				{
					np.visible = false;
				}
			}
		}		
		if(nextItem!=null)
			sceneGame.focusedItem = nextItem;
		else
			setHintText(Application.LT_TEXT("NO_CANDIDATES","No candidate numbers for this cell!"));
		return found;
	}
	
	private void updateCandidates()
	{
		// Emptied first, because every cell is re-added below.
		for (int i=0;i<candidateBuckets.length;i++)
		{
			candidateBuckets[i].removeAllElements();
		}
		
		// calculate candidates
		
		// 1. mark all digits as available for all units
		for (int i=0;i<9;i++)
		{
			for (int j=0;j<9;j++)
			{
				rowAvailable[i][j]=true;
				colAvailable[i][j]=true;
				boxAvailable[i][j]=true;
			}
		}
		
		// 2. remove digits already in use
		for (int r=0;r<9;r++)
		{
			for (int c=0;c<9;c++)
			{
				int v = ((Integer)getCellSprite(r, c).userDefined).intValue();
				if(v>0)
				{
					// Digits are 1–9, so v-1 indexes the 0–8 slots.
					rowAvailable[r][v-1] = 
					colAvailable[c][v-1] =
					boxAvailable[(r/3)*3+c/3][v-1] = false;
				}
			}			
		}
		
		// 3. check intersections	
		for (int r=0;r<9;r++)
		{
			for (int c=0;c<9;c++)
			{
				com.dorrenix.minifc.gameengine.sprite.Sprite cell = getCellSprite(r, c);
				int v = ((Integer)cell.userDefined).intValue();
				int numCandidates=0;
				if(v<=0)
				{
					// empty cells keep a negative bit mask of their candidates
					int mask = -1;
					for (int i=0;i<9;i++)
					{
						if(isCandidate(r, c, i))
						{
							mask &= ~(1<<i);
							numCandidates++;
						}
					}					
					cell.userDefined = new Integer(mask);
					v = mask;
				}
				// An empty cell with no candidates goes to bucket 10 so that it is not confused
				// with the filled cells in bucket 0.
				if(v<0 && numCandidates==0)
				{
					numCandidates = 10;
				}
				candidateBuckets[numCandidates].addElement(cell);				
			}
		}
		
		// shuffle candidate buckets
		for (int i = 0; i < candidateBuckets.length; ++i)
		{
			// Shuffling makes hints and tuning pick cells within a bucket in random order.
			MiscUtil.scrambleList(candidateBuckets[i]);
		}
		
	}
	
	// handle special states
	
	public void animateGenerationStatus()
	{
		// The first call only starts the status: it picks a random direction, shows the message
		// and pauses 500 ms. Later calls move the text one step.
		if(generating==false)
		{
			generating = true;
			animDirection = MathUtil.random(0,1)==1?1:-1;
			animOffset = 0;
			setHintText(Application.LT_TEXT("GENERATE_PUZZLE","Generating the puzzle..."));
			Application.sleep(500);
			return;
		}
		// Reverses before stepping, so an out-of-range step is replaced by a step back toward the
		// centre.
		int offset = animOffset + (animStep * animDirection);
		if(!MathUtil.inrange(offset, -animRange, animRange))
		{
			animDirection=-animDirection;
		}
		
		animOffset += (animStep * animDirection);
		hintBox.textOffsetX = animOffset;
		this.startCanvas();		
	}
	
	
	//// user interaction ////
	
	// override handleCanvasMouseEvent(Window, int, int, int)
	public void handleCanvasMouseEvent(Window frame, int x, int y, int type)
	{
		// Dispatches on the name of the sprite under the pointer.
		com.dorrenix.minifc.gameengine.sprite.Sprite focusedItem = getCurrentPickedSprite();
		String itemName = focusedItem.name.toString();
		
		// -- solution button --
		if(itemName.compareTo("btnSoln")==0)
		{
			// The first press fills every cell with the solution, styled as player entries, and
			// relabels the button "New". A later press asks to start a new puzzle.
			if(solutionShown)
				this.showMessageBox(
					Application.LT_TEXT("NEW_PUZZLE","Generate a new Puzzle?"),
					"MSG_NEW_PUZZLE", 1);
			else
			{
				setHintText("");
				setNumberPadVisible(false);
				solutionShown = true;
				int[] solution = board.getSolutionArray();
				for (int r=0;r<9;r++)
				{
					for (int c=0;c<9;c++)
					{
						setCellValue(r, c, solution[r*9+c]);							
					}
				}				
				getSprite("btnSoln").setText(Application.LT_TEXT("NEW","New"));
			}
		}		
		
		// -- mark/unmark button -- 
		else if(itemName.compareTo("btnMark")==0)
		{
			// Mark mode works by installing this canvas as the scene's sprite-rendering listener,
			// which runs renderSprite.
			markMode = !markMode;
			if(markMode)
			{
				sceneGame.pSpriteRenderingListener = this;
				focusedItem.setText(Application.LT_TEXT("UNMARK","Unmark"));
			}
			else
			{
				sceneGame.pSpriteRenderingListener = null;
				focusedItem.setText(Application.LT_TEXT("MARK","Mark"));
			}
		}
		
		// -- hint button --
		else if(itemName.compareTo("btnHint")==0)
		{
			if(solutionShown)return;
			setNumberPadVisible(false);
			// Cells with no candidates are preferred; otherwise the smallest non-empty bucket from
			// 1 to 9 is used, and its index becomes numCandidates. For example, a single candidate
			// at row index 2, column index 5 reads "Row 3 column 6 has only 1 possible value".
			Vector vec = candidateBuckets[10]; // no available candidates
			int numCandidates = 0;
			if(vec.size()==0)
			{
				for (int i=1;i<=9;i++)
				{
					vec = candidateBuckets[i];
					if(vec.size()>0){numCandidates=i;break;}
				}					
			}
			com.dorrenix.minifc.gameengine.sprite.Sprite hintCell = 
				(com.dorrenix.minifc.gameengine.sprite.Sprite) vec.elementAt(MathUtil.random(0,vec.size()-1));
			getCellCoords(hintCell, cellPoint);
			StringBuffer sbHint = new StringBuffer();
			sbHint.append(Application.LT_TEXT("ROW_PART1", "Row "));
			sbHint.append(cellPoint.x+1);
			sbHint.append(Application.LT_TEXT("ROW_PART2", ""));
			sbHint.append(" ");
			sbHint.append(Application.LT_TEXT("COL_PART1", "column "));
			sbHint.append(cellPoint.y+1);
			sbHint.append(Application.LT_TEXT("COL_PART2", ""));
			sbHint.append(" ");
			if(numCandidates>0)
			{
				sbHint.append(numCandidates==1?
						Application.LT_TEXT("HAS_ONLY_ONE", "has only "):
						Application.LT_TEXT("HAS_TWO_OR_MORE", "has ")								
				);
				sbHint.append(numCandidates);
				sbHint.append(Application.LT_TEXT("NUM_CANDIDATE_PART1", " possible value"));
				sbHint.append(numCandidates==1? 
						Application.LT_TEXT("NUM_CANDIDATE_PART2", ""): 
						Application.LT_TEXT("NUM_CANDIDATES_PART2", "s"));
			}
			else
			{
				sbHint.append(Application.LT_TEXT("HAS_NO_CANDIDATES", "has no possible values"));
			}
			setHintText(sbHint.toString());
			selectCell(hintCell);
		}
		
		// -- cell button --
		else if(itemName.indexOf("sptCell")!=-1)
		{
			if(solutionShown)return;
			setHintText("");
			getCellCoords(focusedItem, cellPoint);
			// Only cells that are blank in the original puzzle are editable. If showCandidates
			// finds nothing to show, the pad stays hidden.
			boolean editable = 
				board.getPuzzleArray()[cellPoint.x*9+cellPoint.y]==0;			
			if(editable)
			{
				selectedCell = focusedItem;
				editable = showCandidates();				
			}
			setNumberPadVisible(editable);
		}
		
		// -- number pad input --
		else if(isInputSprite(focusedItem)) 
		{
			setNumberPadVisible(false);
			getCellCoords(selectedCell, cellPoint);
			// Each key's text is its digit, set in templateOnLoad; the clear button yields 0.
			int value = focusedItem==clearSprite? 0 : Integer.parseInt(focusedItem.getText().toString());
			setCellValue(cellPoint.x, cellPoint.y, value);
			// Recomputing after each entry keeps the masks and buckets current before the win
			// check.
			updateCandidates();
			checkWin();
		}
		
		// -- other stuff
		else super.handleCanvasMouseEvent(frame, x, y, type);
		
	}
	
	// override handleMsgBoxMouseEvent(String, String)
	public void handleMsgBoxMouseEvent(String msgID, String itemName)
	{
		if(msgID.compareTo("MSG_GAMEOVER_WON")==0)
		{
			if(itemName.compareTo("btnYes")==0)
				newPuzzle();
			else
				exitGame(0);
		}
		else if(msgID.compareTo("MSG_NEW_PUZZLE")==0)
		{
			if(itemName.compareTo("btnYes")==0)
			{
				newPuzzle();
				getSprite("btnSoln").setText(Application.LT_TEXT("SOLVE","Solve"));
			}
		}
		else super.handleMsgBoxMouseEvent(msgID, itemName);
	}	
	
	///////// callbacks /////////
	
	// override GenericCanvas.onCreate()
	public void onCreate()
	{
		super.onCreate();
		cellPoint = new Point();
		// Eleven buckets: candidate counts 0–9 plus bucket 10 for empty cells with no candidate.
		for (int i=0;i<candidateBuckets.length;i++)
		{
			candidateBuckets[i] = new Vector();
		}
		board = new SudokuBoard(this);
	}
	
	// override GenericCanvas.onDestroy()
	public void onDestroy()
	{
		cellPoint = null;
		for (int i = 0; i < candidateBuckets.length; ++i)
		{
			candidateBuckets[i] = null;
		}
		board = null;
	}	
	
	// override onItemGetFocus(Sprite, Sprite)
	public void onItemGetFocus(com.dorrenix.minifc.gameengine.sprite.Sprite oldItem, 
		com.dorrenix.minifc.gameengine.sprite.Sprite newItem)
	{
		// On the game template, items with z below 1000 get status 1 while focused. selectCell
		// ignores items that are not cells.
		String tmplName = getTemplateName();
		if(tmplName.indexOf("GameCanvas.txt") != -1)
		{
			if(oldItem!=null && oldItem.z<1000)
				oldItem.status = 0;
			if(newItem!=null && newItem.z<1000)
				newItem.status = 1;
			selectCell(newItem);
			return;
		}
		super.onItemGetFocus(oldItem, newItem);
	}
	
	// implements GameCanvas.DvdNavigationBoundaryListener.onReachBoundary(SceneSprite, int, int)
	public void onReachBoundary(SceneSprite theSprite, int x, int direction)
	{
		// Acts only when a pad key in the game scene has focus at the pad's edge.
		if(theSprite!=sceneGame)return;
		Sprite focusedItem = theSprite.focusedItem;
		if(focusedItem==null) return;
		if(!isInputSprite(focusedItem)) return;
		if(direction==1 || direction==6)
		{
			setNumberPadVisible(false);
		}
		else if(direction==2 && clearSprite.visible)
		{
			sceneGame.focusedItem = clearSprite;
		}
		else if(direction==2 || direction==5)
		{
			// Direction 2 scans the keys from 9 down, and direction 5 from 1 up; the first visible
			// key takes focus.
			int step = direction==2?-1:1;
			for (int i=direction==2?8:0;MathUtil.inrange(i,0,8);i+=step)
			{
				com.dorrenix.minifc.gameengine.sprite.Sprite sp = 
					getNumberSprite(i);
				if(sp.visible)
				{
					sceneGame.focusedItem = sp;
					break;
				}				
			}
		}
		this.startCanvas();
	}	
	
	public void renderSprite(Sprite sprite, Object canvas, boolean clip, int x, int y, float transparency, boolean drawTexture)
	{
		// After normal rendering, an empty cell gets a 3×3 grid of its candidate digits, with
		// index rows*3+cols, so digit 5 sits in the centre. For example, a cell width of 32 gives
		// ((30/3)-3)>>1 = 3 as the x offset.
		sprite.render(canvas, clip, x, y, transparency, drawTexture);
		Bitmap ca = (Bitmap)canvas;
		if(sprite.name.indexOf("sptCell")!=-1)
		{
			SceneSprite parent = (SceneSprite)sprite.container;
			String text = sprite.getText().toString();
			getCellCoords(sprite, cellPoint);
			if(text.length()==0)
			{
				int BX=sprite.x;
				int BY=sprite.y;
				int BW=sprite.width;
				int BH=sprite.height;
				candidateOffsetX = ((int) ((BW-2)/3f - 3f))>>1;
				candidateOffsetY = ((int) ((BH-2)/3f - 5f))>>1;
				
				for (int rows=0; rows<3; rows++)
				{
					int Y = parent.y + BY + ((BH*rows)/3);
					for (int cols=0; cols<3; cols++)
					{
						int index = rows*3+cols;
						int X = parent.x + BX + cols*BW/3;
						if(isCandidate(cellPoint.x, cellPoint.y, index))
						{
							X++;
							font.drawText(ca, X+candidateOffsetX, Y+1+candidateOffsetY, candidateLabels[index], 0x05);
						}
					}
				}				
			}
		}
	}
	
	// override templateOnLoad()
	public void templateOnLoad()
	{
		super.templateOnLoad();
		String tmplName = getTemplateName();
		// Setup below applies only to the game template.
		if(tmplName.indexOf("GameCanvas.txt") == -1) return;
		
		// init sceneGame sprite
		sceneGame = (SceneSprite) getScene("sceneGame");
		sceneHelp = (SceneSprite) getScene("sceneHelp");
		sceneMsgBox = (SceneSprite) getScene("sceneMessageBox");
		sceneGame.pFocusItemActiveListener = this;
		sceneMsgBox.pFocusItemActiveListener = this;
		this.useCustomFocusBox();
		
		pDvdNavigationBoundaryListener = this;
	
		// optimize for CJK language support
		if(pApp.useCJK())
		{
			com.dorrenix.minifc.gameengine.sprite.Sprite btnSoln = getSprite("btnSoln");
			com.dorrenix.minifc.gameengine.sprite.Sprite btnMark = getSprite("btnMark");
			com.dorrenix.minifc.gameengine.sprite.Sprite btnHint = getSprite("btnHint");
			btnHint.textOffsetY = btnMark.textOffsetY = btnSoln.textOffsetY = 0;
		}		
		
		// -- load textures
		barTexture = imageWarehouse.getTexture(pApp.guiBase, "bar.png", false);
		
		font = this.getBitmapFont("bitmapfontPM");
		
		// adjust cell position
		{
			// Cells are placed sw apart, with a 5-unit gap at each box boundary; column 4 is in
			// box column 1, so it moves virtualToDesktop(5)+4*sw. Boxes where |bc-br| is 1 are
			// lightened and the rest darkened, which gives a checkerboard.
			int sw = this.getCellSprite(0, 0).width;
			int col = Color.getColor(96>>3, 96>>3, 96>>3);
			for (int r=0;r<9;r++)
			{
				int br=r/3;
				for (int c=0;c<9;c++)
				{
					int bc=c/3;
					com.dorrenix.minifc.gameengine.sprite.Sprite cell = getCellSprite(r, c);
					cell.x += Desktop.virtualToDesktop(bc*5) + c*sw; // leave a 5 pixel gap between 3x3 boxes
					cell.y += Desktop.virtualToDesktop(br*5) + r*sw;
					if(MathUtil.abs(bc-br)==1)
						cell.color = Color.add(cell.color, col);
					else
						cell.color = Color.sub(cell.color, col);
				}
			}
		}
		
		hintBox = sceneGame.getSprite("sptHintBox");
		// Orientation 0 doubles the hint height. Orientation 2 widens the box to the desktop width
		// minus twice its x, shifting it left by half the growth.
		switch(VirtualDevice.screenOrientation)
		{
		case 0:
			hintBox.height<<=1;
			break;
		case 2:
			int maxWidth = Desktop.width - (hintBox.x<<1);
			hintBox.x -= (maxWidth-hintBox.width)>>1;
			hintBox.width = maxWidth;
			break;
		}

		
		// initialize number pads
		com.dorrenix.minifc.gameengine.sprite.Sprite np0 = getNumberSprite(0);
		// The pad row is centred vertically in the hint box, with keys spaced one key width plus 5
		// virtual units apart; the clear button takes slot 9.
		int npY = hintBox.y + ((hintBox.height-np0.width)>>1);
		int npGap = Desktop.desktopToVirtual(np0.width) + 5; 
		for (int x=0;x<9;x++)
		{
			com.dorrenix.minifc.gameengine.sprite.Sprite ns = getNumberSprite(x);			
			ns.x += Desktop.virtualToDesktop(npGap*x);
			ns.y = npY;
			ns.setText(String.valueOf(x+1));
		}
		// initialize clear sprite
		clearSprite = sceneGame.getSprite("sptClear");
		clearSprite.x += Desktop.virtualToDesktop(npGap*9);
		clearSprite.y = npY;		
	
		pApp.playTime = 0f;
		pApp.score = 0;
		
		// load initial settings
		com.dorrenix.minifc.ministl.Properties setting =
			new com.dorrenix.minifc.ministl.Properties();
		setting.load(pApp.guiBase, "Setting.txt");
					
		// Row and column highlighting defaults to on.
		highlightEnabled = setting.getPropertyAttributeBool("chkShowHighlight", "status", true);
		markMode = false;
		focusedCell = null;
		
		PageTransition.performTransition(this, pApp.transitionMode);
		
		// Must follow the layout code above, because newPuzzle uses hintBox and the cell sprites.
		newPuzzle();
		
		if(GameCanvas.disableBitmapFont)
		{
			// With bitmap fonts disabled, a font loaded from fontPM.png replaces the template
			// font; templateOnUnload destroys it.
			font =
				new BitmapFont(pApp.guiBase, "fontPM.png", 10, 1, 0, 49, 0, true);
		}
		
		isGameInitialized = true;
	
	}
	
	// override templateOnUnload()
	public void templateOnUnload()
	{
		if(getTemplateName().indexOf("GameCanvas.txt") == -1) return;
		if(GameCanvas.disableBitmapFont)
		{
			font.destruct();
		}
	}
	
}
