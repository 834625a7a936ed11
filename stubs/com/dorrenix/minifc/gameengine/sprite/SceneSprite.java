// Stand-in for the minifc engine's SceneSprite: a sprite that holds others and their focus.
package com.dorrenix.minifc.gameengine.sprite;

import com.dorrenix.minifc.ministl.ArrayList;

public class SceneSprite extends Sprite
{
	public interface SpriteRenderingListener
	{
		void renderSprite(Sprite sprite, Object canvas, boolean clip, int x, int y, float transparency,
			boolean drawTexture);
	}

	public interface FocusItemActiveListener
	{
		void onItemGetFocus(Sprite oldItem, Sprite newItem);
	}

	public final ArrayList groups = new ArrayList();
	public Sprite focusedItem;
	public SpriteRenderingListener pSpriteRenderingListener;
	public FocusItemActiveListener pFocusItemActiveListener;
	/** 1 while up and down leave the scene at once, reported as a boundary. */
	public int DvdNavigationDirectionSupport;
	private Sprite toldFocus;

	public Sprite getSprite(String name)
	{
		for (int i = 0; i < groups.size; i++)
		{
			Sprite sprite = (Sprite) groups.elementAt(i);
			if (sprite.name.equals(name)) return sprite;
		}
		return null;
	}

	/** Tells the focus listener of each change of focusedItem since it was last told. */
	public void tellFocus()
	{
		while (focusedItem != toldFocus)
		{
			Sprite oldItem = toldFocus;
			toldFocus = focusedItem;
			if (pFocusItemActiveListener != null) pFocusItemActiveListener.onItemGetFocus(oldItem, toldFocus);
		}
	}

	public void render(Object canvas, boolean clip, int x, int y, float transparency, boolean drawTexture)
	{
		super.render(canvas, clip, x, y, transparency, drawTexture);
		for (int i = 0; i < groups.size; i++)
		{
			Sprite child = (Sprite) groups.elementAt(i);
			if (!child.visible) continue;
			if (pSpriteRenderingListener != null)
				pSpriteRenderingListener.renderSprite(child, canvas, clip, x + this.x, y + this.y, transparency, drawTexture);
			else
				child.render(canvas, clip, x + this.x, y + this.y, transparency, drawTexture);
		}
	}
}
