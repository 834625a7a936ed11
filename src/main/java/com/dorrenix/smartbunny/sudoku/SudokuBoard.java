package com.dorrenix.smartbunny.sudoku;

import com.dorrenix.minifc.ministl.MathUtil;
import com.dorrenix.smartbunny._gamebase.MiscUtil;

import java.util.Stack;
import java.util.Vector;

/**
 * Generates puzzles with one solution, and solves them round by round as a person would, logging
 * each step so that the solve can be rated. Arrays hold 81 values, row-major, 0 for a blank.
 */
public class SudokuBoard
{
	/** Cell indexes of the 27 units: rows 0..8, columns 9..17, boxes 18..26. */
	private static final int[][] units = new int[27][9];
	static
	{
		for (int i=0;i<9;i++)
		{
			for (int j=0;j<9;j++)
			{
				units[i][j] = i*9+j;
				units[9+i][j] = j*9+i;
				units[18+i][j] = ((i/3)*3+j/3)*9 + (i%3)*3+j%3;
			}
		}
	}
	private static final int ALL = 0x1FF;
	
	private Canvas canvas;
	private int[] puzzle = new int[81];
	private int[] solution = new int[81];
	private boolean recordHistory;
	private Vector log = new Vector();
	// solver state: values, and for each blank cell a mask of its candidates, bit d-1 for digit d
	private int[] grid = new int[81];
	private int[] candidates = new int[81];
	private int round;
	
	public SudokuBoard(Canvas canvas)
	{
		this.canvas = canvas;
	}
	
	public void setPuzzle(int[] thePuzzle)
	{
		puzzle = thePuzzle;
	}
	
	public int[] getPuzzleArray()
	{
		return puzzle;
	}
	
	public int[] getSolutionArray()
	{
		return solution;
	}
	
	public void setRecordHistory(boolean record)
	{
		recordHistory = record;
	}
	
	/**
	 * A random complete grid, then its cells blanked in random order, each blank kept only while
	 * the puzzle still has exactly one solution.
	 */
	public void generatePuzzle()
	{
		int[] cells = new int[81];
		countSolutions(cells, 1, solution);
		System.arraycopy(solution, 0, cells, 0, 81);
		Vector order = new Vector();
		for (int i=0;i<81;i++)
		{
			order.addElement(new Integer(i));
		}
		MiscUtil.scrambleList(order);
		for (int k=0;k<81;k++)
		{
			canvas.animateGenerationStatus();
			int i = ((Integer)order.elementAt(k)).intValue();
			int value = cells[i];
			cells[i] = 0;
			if(countSolutions(cells, 2, null)!=1)
				cells[i] = value;
		}
		puzzle = cells;
	}
	
	/**
	 * Counts the solutions of cells up to limit by trying digits from a random start, and copies
	 * the first one found into found unless it is null. cells is left as it was.
	 */
	private static int countSolutions(int[] cells, int limit, int[] found)
	{
		int best = -1, bestMask = 0;
		for (int i=0;i<81;i++)
		{
			if(cells[i]==0)
			{
				int mask = freeDigits(cells, i);
				if(best<0 || Integer.bitCount(mask)<Integer.bitCount(bestMask))
				{
					best = i; bestMask = mask;
				}
			}
		}
		if(best<0)
		{
			if(found!=null) System.arraycopy(cells, 0, found, 0, 81);
			return 1;
		}
		int count = 0, start = MathUtil.random(0, 8);
		for (int k=0;k<9 && count<limit;k++)
		{
			int d = (start+k)%9;
			if((bestMask>>d&1)!=0)
			{
				cells[best] = d+1;
				count += countSolutions(cells, limit-count, count==0?found:null);
			}
		}
		cells[best] = 0;
		return count;
	}
	
	private static int freeDigits(int[] cells, int i)
	{
		int used = 0;
		for (int u : unitsOf(i))
		{
			for (int j=0;j<9;j++)
			{
				int v = cells[units[u][j]];
				if(v>0) used |= 1<<(v-1);
			}
		}
		return ~used & ALL;
	}
	
	// the row, column and box of cell i
	private static int[] unitsOf(int i)
	{
		return new int[]{i/9, 9+i%9, 18+(i/27)*3+(i%9)/3};
	}
	
	private static boolean inUnit(int u, int i)
	{
		return unitsOf(i)[u/9]==u;
	}
	
	/**
	 * Solves the puzzle taking in each round the simplest step that works; when none does, guesses,
	 * and rolls the guess back on a contradiction. The solution goes to getSolutionArray().
	 */
	public void solve()
	{
		log.removeAllElements();
		round = 0;
		for (int i=0;i<81;i++)
		{
			grid[i] = 0;
			candidates[i] = ALL;
		}
		for (int i=0;i<81;i++)
		{
			if(puzzle[i]>0)
			{
				place(i, puzzle[i]);
				addLog(LogItem.GIVEN, i);
			}
		}
		Stack guesses = new Stack();
		while (true)
		{
			round++;
			if(isBroken())
			{
				if(guesses.empty()) return; // no solution
				int[] saved = (int[]) guesses.pop();
				System.arraycopy(saved, 0, grid, 0, 81);
				System.arraycopy(saved, 81, candidates, 0, 81);
				candidates[saved[162]] &= ~(1<<(saved[163]-1));
				addLog(LogItem.ROLLBACK, saved[162]);
			}
			else if(isSolved()) break;
			else if(!step())
			{
				// guess the lowest candidate of a cell with the fewest
				int cell = -1;
				for (int i=0;i<81;i++)
				{
					if(grid[i]==0 && (cell<0 || Integer.bitCount(candidates[i])<Integer.bitCount(candidates[cell])))
						cell = i;
				}
				int[] saved = new int[164];
				System.arraycopy(grid, 0, saved, 0, 81);
				System.arraycopy(candidates, 0, saved, 81, 81);
				saved[162] = cell;
				saved[163] = Integer.numberOfTrailingZeros(candidates[cell])+1;
				guesses.push(saved);
				place(cell, saved[163]);
				addLog(LogItem.GUESS, cell);
			}
		}
		System.arraycopy(grid, 0, solution, 0, 81);
	}
	
	private void place(int cell, int value)
	{
		grid[cell] = value;
		candidates[cell] = 0;
		for (int u : unitsOf(cell))
		{
			for (int j=0;j<9;j++)
			{
				candidates[units[u][j]] &= ~(1<<(value-1));
			}
		}
	}
	
	private boolean isSolved()
	{
		for (int i=0;i<81;i++)
		{
			if(grid[i]==0) return false;
		}
		return true;
	}
	
	// a blank cell without candidates, or a unit where a digit has no place left
	private boolean isBroken()
	{
		for (int u=0;u<27;u++)
		{
			int seen = 0;
			for (int j=0;j<9;j++)
			{
				int i = units[u][j];
				if(grid[i]==0 && candidates[i]==0) return true;
				seen |= grid[i]>0 ? 1<<(grid[i]-1) : candidates[i];
			}
			if(seen!=ALL) return true;
		}
		return false;
	}
	
	private boolean removeCandidates(int cell, int mask)
	{
		if((candidates[cell]&mask)==0) return false;
		candidates[cell] &= ~mask;
		return true;
	}
	
	// applies and logs the simplest step that works; false when none does
	private boolean step()
	{
		// single: a cell with one candidate
		for (int i=0;i<81;i++)
		{
			if(grid[i]==0 && Integer.bitCount(candidates[i])==1)
			{
				place(i, Integer.numberOfTrailingZeros(candidates[i])+1);
				addLog(LogItem.SINGLE, i);
				return true;
			}
		}
		// hidden single: a digit with one place in a row, column or box
		for (int u=0;u<27;u++)
		{
			for (int d=0;d<9;d++)
			{
				int count = 0, cell = -1;
				for (int j=0;j<9;j++)
				{
					if((candidates[units[u][j]]>>d&1)!=0){count++; cell = units[u][j];}
				}
				if(count==1)
				{
					place(cell, d+1);
					addLog(LogItem.HIDDEN_SINGLE_ROW+u/9, cell);
					return true;
				}
			}
		}
		// intersections of each box with the rows and columns through it
		for (int b=0;b<9;b++)
		{
			for (int n=0;n<6;n++)
			{
				int line = n<3 ? (b/3)*3+n : 9+(b%3)*3+n-3;
				int shared = 0, boxRest = 0, lineRest = 0;
				for (int j=0;j<9;j++)
				{
					int i = units[18+b][j];
					if(inUnit(line, i)) shared |= candidates[i]; else boxRest |= candidates[i];
					i = units[line][j];
					if(!inUnit(18+b, i)) lineRest |= candidates[i];
				}
				// pointing: digits of the box only in the line leave the rest of the line
				int pointing = shared & ~boxRest & lineRest;
				// box/line reduction: digits of the line only in the box leave the rest of the box
				int reduction = shared & ~lineRest & boxRest;
				boolean changed = false;
				for (int j=0;j<9;j++)
				{
					int i = units[line][j];
					if(!inUnit(18+b, i)) changed |= removeCandidates(i, pointing);
				}
				if(changed)
				{
					addLog(line<9 ? LogItem.POINTING_PAIR_TRIPLE_ROW : LogItem.POINTING_PAIR_TRIPLE_COLUMN);
					return true;
				}
				for (int j=0;j<9;j++)
				{
					int i = units[18+b][j];
					if(!inUnit(line, i)) changed |= removeCandidates(i, reduction);
				}
				if(changed)
				{
					addLog(line<9 ? LogItem.ROW_BOX : LogItem.COLUMN_BOX);
					return true;
				}
			}
		}
		// naked pair: two cells of a unit with the same two candidates
		for (int u=0;u<27;u++)
		{
			for (int a=0;a<9;a++)
			{
				int mask = candidates[units[u][a]];
				if(Integer.bitCount(mask)!=2) continue;
				for (int b=a+1;b<9;b++)
				{
					if(candidates[units[u][b]]!=mask) continue;
					boolean changed = false;
					for (int j=0;j<9;j++)
					{
						if(j!=a && j!=b) changed |= removeCandidates(units[u][j], mask);
					}
					if(changed)
					{
						addLog(LogItem.NAKED_PAIR_ROW+u/9);
						return true;
					}
				}
			}
		}
		// hidden pair: two digits with the same two places in a unit
		for (int u=0;u<27;u++)
		{
			int[] places = new int[9];
			for (int d=0;d<9;d++)
			{
				for (int j=0;j<9;j++)
				{
					if((candidates[units[u][j]]>>d&1)!=0) places[d] |= 1<<j;
				}
			}
			for (int d=0;d<9;d++)
			{
				for (int e=d+1;e<9;e++)
				{
					if(places[d]!=places[e] || Integer.bitCount(places[d])!=2) continue;
					boolean changed = false;
					for (int j=0;j<9;j++)
					{
						if((places[d]>>j&1)!=0) changed |= removeCandidates(units[u][j], ALL & ~(1<<d | 1<<e));
					}
					if(changed)
					{
						addLog(LogItem.HIDDEN_PAIR_ROW+u/9);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private void addLog(int type)
	{
		if(recordHistory) log.addElement(new LogItem(round, type));
	}
	
	private void addLog(int type, int cell)
	{
		if(recordHistory) log.addElement(new LogItem(round, type, cell/9, cell%9));
	}
	
	/**
	 * Rates the last solve by its hardest step: 0 only givens and singles, 1 also intersections,
	 * 2 also naked or hidden pairs, 3 a guess was needed.
	 */
	public int getDifficulty()
	{
		int level = 0;
		for (int i=0;i<log.size();i++)
		{
			int type = ((LogItem)log.elementAt(i)).getType();
			if(type==LogItem.GUESS || type==LogItem.ROLLBACK) level = 3;
			else if(type>=LogItem.HIDDEN_PAIR_ROW || (type>=LogItem.NAKED_PAIR_ROW && type<=LogItem.NAKED_PAIR_SECTION))
				level = Math.max(level, 2);
			else if(type>=LogItem.POINTING_PAIR_TRIPLE_ROW) level = Math.max(level, 1);
		}
		return level;
	}
}
