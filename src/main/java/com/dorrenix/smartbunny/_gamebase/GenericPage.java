package com.dorrenix.smartbunny._gamebase;

import com.dorrenix.minifc.gameengine.gui.GameCanvas;
import com.dorrenix.minifc.miniawt.Window;

/**
 * The main menu: btnPlay starts the game and btnExit ends the program.
 */
public class GenericPage extends GameCanvas
{
	public GenericApp pApp;

	public GenericPage(GenericApp app)
	{
		pApp = app;
	}

	public void handleCanvasMouseEvent(Window frame, int x, int y, int type)
	{
		String name = getCurrentPickedSprite().name;
		if (name.equals("btnPlay"))
			pApp.startGame();
		else if (name.equals("btnExit"))
			Window.close();
	}
}
