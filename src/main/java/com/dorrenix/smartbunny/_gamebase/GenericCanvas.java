package com.dorrenix.smartbunny._gamebase;

import com.dorrenix.minifc.gameengine.gui.GameCanvas;
import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.miniawt.Window;

/**
 * The game's canvas: its help page, its message box and the way back out of the game.
 */
public class GenericCanvas extends GameCanvas
{
	public GenericApp pApp;
	public SceneSprite sceneGame, sceneHelp, sceneMsgBox;
	public boolean isGameInitialized;
	private String msgID;

	public GenericCanvas(GenericApp app)
	{
		pApp = app;
	}

	public void onCreate()
	{
		isGameInitialized = false;
	}

	public void onDestroy()
	{
	}

	/** Asks a question with btnYes and btnNo; the answer goes to handleMsgBoxMouseEvent with msgID. */
	public void showMessageBox(String text, String msgID, int type)
	{
		this.msgID = msgID;
		sceneMsgBox.getSprite("sptMsgText").setText(text);
		sceneMsgBox.visible = true;
		sceneMsgBox.focusedItem = sceneMsgBox.getSprite("btnYes");
		startCanvas();
	}

	public void handleCanvasMouseEvent(Window frame, int x, int y, int type)
	{
		String name = getCurrentPickedSprite().name;
		if (sceneMsgBox.visible)
		{
			if (name.equals("btnYes") || name.equals("btnNo"))
			{
				sceneMsgBox.visible = false;
				handleMsgBoxMouseEvent(msgID, name);
			}
		}
		else if (sceneHelp.visible)
			sceneHelp.visible = false;
		else if (name.equals("btnHelp"))
			sceneHelp.visible = true;
	}

	public void handleMsgBoxMouseEvent(String msgID, String itemName)
	{
	}

	/** Leaves the game: back to the page, or the end of the program. */
	public void exitGame(int code)
	{
		unloadTemplate();
		onDestroy();
		if (pApp.reenterByGotoPage)
			pApp.gotoPage();
		else
			Window.close();
	}
}
