/*
 * Records one log entry as a round number and an int step-type code taken from the constants
 * below; both values are set once at construction and only read back through the getters.
 */
package com.dorrenix.smartbunny.sudoku;

public class LogItem {
	private int round, type;

	/**
	 * Codes run from 0 to 16 without gaps; nothing checks that a type passed to a constructor is
	 * one of them.
	 */
	public static final int GIVEN = 0;
	public static final int SINGLE = 1;
	public static final int HIDDEN_SINGLE_ROW = 2;
	public static final int HIDDEN_SINGLE_COLUMN = 3;
	public static final int HIDDEN_SINGLE_SECTION = 4;
	public static final int GUESS = 5;
	public static final int ROLLBACK = 6;
	public static final int NAKED_PAIR_ROW = 7;
	public static final int NAKED_PAIR_COLUMN = 8;
	public static final int NAKED_PAIR_SECTION = 9;
	public static final int POINTING_PAIR_TRIPLE_ROW = 10;
	public static final int POINTING_PAIR_TRIPLE_COLUMN = 11;
	public static final int ROW_BOX = 12;
	public static final int COLUMN_BOX = 13;
	public static final int HIDDEN_PAIR_ROW = 14;
	public static final int HIDDEN_PAIR_COLUMN = 15;
	public static final int HIDDEN_PAIR_SECTION = 16;

	public LogItem(int theRound, int theType) {
		setValues(theRound, theType, 0, -1);
	}

	public LogItem(int theRound, int theType, int x, int y) {
		setValues(theRound, theType, x, y);
	}

	/**
	 * Both constructors route through here, so round and type are always assigned in one place.
	 */
	private void setValues(int theRound, int theType, int x, int y) {
		round = theRound;
		type = theType;
	}

	public int getRound() {
		return round;
	}

	public int getType() {
		return type;
	}
}
