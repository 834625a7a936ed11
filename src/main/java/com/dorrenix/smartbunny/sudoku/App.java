/*
 * Sudoku application that plugs this package's Page and Canvas into the base application before
 * its own startup runs.
 */
package com.dorrenix.smartbunny.sudoku;

import com.dorrenix.smartbunny._gamebase.GenericApp;

public class App extends GenericApp
{
	public App()
	{
		super();
		reenterByGotoPage = true;
	}
	
	// override GenericApp.onCreate()
	public void onCreate()
	{
		pPage = new com.dorrenix.smartbunny.sudoku.Page(this);
		pCanvas = new com.dorrenix.smartbunny.sudoku.Canvas(this);				
		super.onCreate();
	}
	
	
}
