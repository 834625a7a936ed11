/*
 * Unless mode is 0, slides each scene of the canvas in from the right over five redraws.
 */
package com.dorrenix.smartbunny._gamebase.pagetransition;

import com.dorrenix.minifc.gameengine.gui.GameCanvas;
import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.miniawt.Application;
import com.dorrenix.minifc.miniawt.Desktop;

public class PageTransition
{
	/** Mode 0 does nothing; any other mode slides the template's scenes in from the right. */
	public static void performTransition(GameCanvas canvas, int mode)
	{
		if (mode == 0) return;
		int[] home = new int[canvas.scenes.size()];
		for (int step = 4; step >= 0; step--)
		{
			for (int i = 0; i < home.length; i++)
			{
				SceneSprite scene = canvas.scenes.get(i);
				if (step == 4) home[i] = scene.x;
				// Steps 4 down to 0 put each scene 4/5, 3/5 and so on down to 0 of the screen
				// width right of the x saved on the first pass.
				scene.x = home[i] + Desktop.width * step / 5;
			}
			canvas.startCanvas();
			Application.sleep(30);
		}
	}
}
