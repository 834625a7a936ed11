package com.dorrenix.smartbunny._gamebase;

import java.util.Locale;

import com.dorrenix.minifc.gameengine.gui.GameCanvas;
import com.dorrenix.minifc.miniawt.Application;
import com.dorrenix.minifc.miniawt.Window;

/**
 * Base of a game: shows its page (the main menu) and its canvas (the game) on screen.
 */
public class GenericApp extends Application
{
	public GenericPage pPage;
	public GenericCanvas pCanvas;
	public String guiBase = "/gui/";
	/** 0 shows a template at once; any other mode slides it in. */
	public int transitionMode = 1;
	public float playTime;
	public int score;
	/** True: leaving the game goes back to the page; false: it ends the program. */
	public boolean reenterByGotoPage;

	public void onCreate()
	{
		gotoPage();
	}

	public void gotoPage()
	{
		show(pPage, "MainEntry.txt");
	}

	public void startGame()
	{
		pCanvas.onCreate();
		show(pCanvas, "GameCanvas.txt");
	}

	/** True for a Chinese, Japanese or Korean default language. */
	public boolean useCJK()
	{
		String language = Locale.getDefault().getLanguage();
		return language.equals("zh") || language.equals("ja") || language.equals("ko");
	}

	private void show(GameCanvas canvas, String template)
	{
		Window.shown = canvas;
		canvas.loadTemplate(guiBase, template);
	}
}
