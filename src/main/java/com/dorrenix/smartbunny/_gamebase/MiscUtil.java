package com.dorrenix.smartbunny._gamebase;

import java.util.Collections;
import java.util.Vector;

import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.gameengine.sprite.Sprite;

public class MiscUtil
{
	/** Swings the text size of the scene's sprites around size as time, in seconds, goes by. */
	public static void changeSpriteTextSize(SceneSprite scene, int size, float time)
	{
		int swing = (int) Math.round(3 * Math.sin(time * 3));
		for (int i = 0; i < scene.groups.size; i++)
		{
			((Sprite) scene.groups.elementAt(i)).textSize = size + swing;
		}
	}

	public static void scrambleList(Vector list)
	{
		Collections.shuffle(list);
	}
}
