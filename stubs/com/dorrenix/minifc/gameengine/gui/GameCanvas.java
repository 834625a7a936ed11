// Stand-in for the minifc engine's GameCanvas: loads a template of scenes and sprites, draws it, and
// turns clicks and keys into picks, focus moves and boundary reports.
package com.dorrenix.minifc.gameengine.gui;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.List;

import com.dorrenix.minifc.gameengine.ImageWarehouse;
import com.dorrenix.minifc.gameengine.sprite.SceneSprite;
import com.dorrenix.minifc.gameengine.sprite.Sprite;
import com.dorrenix.minifc.miniawt.Window;
import com.dorrenix.minifc.miniawt.gdi.Bitmap;
import com.dorrenix.minifc.miniawt.gdi.BitmapFont;

public class GameCanvas implements SceneSprite.FocusItemActiveListener
{
	public interface DvdNavigationBoundaryListener
	{
		/** code: 1 up, 2 left, 5 right, 6 down. */
		void onReachBoundary(SceneSprite scene, int x, int code);
	}

	public static boolean disableBitmapFont;
	public static final ImageWarehouse imageWarehouse = new ImageWarehouse();
	public DvdNavigationBoundaryListener pDvdNavigationBoundaryListener;
	/** The template's scenes; later ones lie on top. */
	public final List<SceneSprite> scenes = new java.util.ArrayList<SceneSprite>();
	private String templateName = "";
	private Sprite picked;

	/**
	 * A template line is a scene or a sprite of the scene above it, later lines on top:
	 * [scene] name x y width height z colour(hex) [hidden] [: text]; NAME*N stands for NAME0..NAME(N-1).
	 */
	public void loadTemplate(String guiBase, String name)
	{
		unloadTemplate();
		SceneSprite scene = null;
		try (BufferedReader in = new BufferedReader(
			new InputStreamReader(GameCanvas.class.getResourceAsStream(guiBase + name), "UTF-8")))
		{
			for (String line; (line = in.readLine()) != null;)
			{
				String[] parts = line.split(" : ", 2);
				String[] fields = parts[0].trim().split("\\s+");
				if (fields[0].length() == 0 || fields[0].startsWith("#")) continue;
				int k = fields[0].equals("scene") ? 1 : 0;
				String[] names = fields[k].split("\\*");
				int count = names.length > 1 ? Integer.parseInt(names[1]) : 1;
				for (int i = 0; i < count; i++)
				{
					Sprite sprite = k == 1 ? new SceneSprite() : new Sprite();
					sprite.name = names.length > 1 ? names[0] + i : names[0];
					sprite.x = Integer.parseInt(fields[k + 1]);
					sprite.y = Integer.parseInt(fields[k + 2]);
					sprite.width = Integer.parseInt(fields[k + 3]);
					sprite.height = Integer.parseInt(fields[k + 4]);
					sprite.z = Integer.parseInt(fields[k + 5]);
					sprite.color = Integer.parseInt(fields[k + 6], 16);
					sprite.visible = fields.length == k + 7;
					sprite.setText(parts.length > 1 ? parts[1] : "");
					if (k == 1)
					{
						scene = (SceneSprite) sprite;
						scene.pFocusItemActiveListener = this;
						scenes.add(scene);
					}
					else
					{
						sprite.container = scene;
						scene.groups.addElement(sprite);
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		templateName = name;
		templateOnLoad();
	}

	public void unloadTemplate()
	{
		if (scenes.isEmpty()) return;
		templateOnUnload();
		scenes.clear();
		templateName = "";
	}

	public String getTemplateName()
	{
		return templateName;
	}

	public SceneSprite getScene(String name)
	{
		for (SceneSprite scene : scenes)
		{
			if (scene.name.equals(name)) return scene;
		}
		return null;
	}

	/** Looks in every scene. */
	public Sprite getSprite(String name)
	{
		for (SceneSprite scene : scenes)
		{
			Sprite sprite = scene.getSprite(name);
			if (sprite != null) return sprite;
		}
		return null;
	}

	public BitmapFont getBitmapFont(String name)
	{
		return new BitmapFont(null, name);
	}

	public Sprite getCurrentPickedSprite()
	{
		return picked;
	}

	/** Draws now, when this canvas is on screen in a window. */
	public void startCanvas()
	{
		if (Window.shown == this) Window.draw();
	}

	/** The stand-in draws no focus box of its own: status alone shows focus. */
	public void useCustomFocusBox()
	{
	}

	public void render(Bitmap bitmap)
	{
		bitmap.g.setColor(java.awt.Color.BLACK);
		bitmap.g.fillRect(0, 0, bitmap.image.getWidth(), bitmap.image.getHeight());
		for (SceneSprite scene : scenes)
		{
			if (scene.visible) scene.render(bitmap, false, 0, 0, 1f, true);
		}
	}

	/** A click of the window or a test: the top visible scene under it takes it. */
	public void click(int x, int y)
	{
		for (int i = scenes.size() - 1; i >= 0; i--)
		{
			SceneSprite scene = scenes.get(i);
			if (!scene.visible || !scene.contains(0, 0, x, y)) continue;
			Sprite item = scene;
			for (int j = 0; j < scene.groups.size; j++)
			{
				Sprite child = (Sprite) scene.groups.elementAt(j);
				if (child.visible && child.contains(scene.x, scene.y, x, y)) item = child;
			}
			pick(scene, item, x, y);
			return;
		}
	}

	/** A key of the window or a test, as a KeyEvent code: arrows move the focus, Enter picks it. */
	public void key(int code)
	{
		SceneSprite scene = null;
		for (SceneSprite each : scenes)
		{
			if (each.visible) scene = each;
		}
		if (scene == null) return;
		Sprite from = scene.focusedItem;
		if (code == KeyEvent.VK_ENTER)
		{
			if (from == null)
				pick(scene, scene, scene.x + scene.width / 2, scene.y + scene.height / 2);
			else
				pick(scene, from, scene.x + from.x + from.width / 2, scene.y + from.y + from.height / 2);
			return;
		}
		int dx = code == KeyEvent.VK_LEFT ? -1 : code == KeyEvent.VK_RIGHT ? 1 : 0;
		int dy = code == KeyEvent.VK_UP ? -1 : code == KeyEvent.VK_DOWN ? 1 : 0;
		if (dx == 0 && dy == 0) return;
		Sprite next = null;
		int best = Integer.MAX_VALUE;
		for (int i = 0; i < scene.groups.size && (dy == 0 || scene.DvdNavigationDirectionSupport != 1); i++)
		{
			Sprite child = (Sprite) scene.groups.elementAt(i);
			if (!child.visible || child.dvdNavigationUnreachable || child == from) continue;
			if (from == null)
			{
				next = child;
				break;
			}
			int offX = child.x + child.width / 2 - from.x - from.width / 2;
			int offY = child.y + child.height / 2 - from.y - from.height / 2;
			int along = dx * offX + dy * offY, distance = along + 2 * Math.abs(dx != 0 ? offY : offX);
			if (along > 0 && distance < best)
			{
				best = distance;
				next = child;
			}
		}
		if (next != null)
			scene.focusedItem = next;
		else if (pDvdNavigationBoundaryListener != null)
			pDvdNavigationBoundaryListener.onReachBoundary(scene, 0, dy < 0 ? 1 : dx < 0 ? 2 : dx > 0 ? 5 : 6);
		tellFocus();
		startCanvas();
	}

	private void pick(SceneSprite scene, Sprite item, int x, int y)
	{
		picked = item;
		if (item != scene) scene.focusedItem = item;
		tellFocus();
		handleCanvasMouseEvent(Window.open, x, y, 0);
		tellFocus();
		startCanvas();
	}

	private void tellFocus()
	{
		for (int i = 0; i < scenes.size(); i++)
		{
			scenes.get(i).tellFocus();
		}
	}

	public void templateOnLoad()
	{
	}

	public void templateOnUnload()
	{
	}

	public void preRender(float seconds)
	{
	}

	public void handleCanvasMouseEvent(Window frame, int x, int y, int type)
	{
	}

	public void onItemGetFocus(Sprite oldItem, Sprite newItem)
	{
		if (oldItem != null) oldItem.status = 0;
		if (newItem != null) newItem.status = 1;
	}
}
