// Stand-in for the minifc engine's Sprite: a box with a colour, a texture and a line of text.
package com.dorrenix.minifc.gameengine.sprite;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import com.dorrenix.minifc.gameengine.Texture;
import com.dorrenix.minifc.miniawt.gdi.Bitmap;

public class Sprite
{
	public String name;
	public int x, y, width, height, z, color, textColor = 0xFFFFFF, textShadow, textColorBright = 0xFFFF00;
	public int textOffsetX, textOffsetY, textSize = 16;
	/** Opacity of the texture, 0..255. */
	public int textureTransparency;
	/** 1 gives the focused look. */
	public int status;
	public boolean visible = true, dvdNavigationUnreachable;
	public Object userDefined;
	public SceneSprite container;
	private String text = "";
	private Texture normal, focused;

	public void setText(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	public void setTextures(Texture normal, Texture focused, Texture disabled)
	{
		this.normal = normal;
		this.focused = focused;
	}

	public boolean contains(int originX, int originY, int px, int py)
	{
		px -= originX + x;
		py -= originY + y;
		return px >= 0 && py >= 0 && px < width && py < height;
	}

	/** Draws the sprite with x, y as the origin of its box. */
	public void render(Object canvas, boolean clip, int x, int y, float transparency, boolean drawTexture)
	{
		Graphics2D g = ((Bitmap) canvas).g;
		x += this.x;
		y += this.y;
		g.setColor(new Color(color));
		g.fillRect(x, y, width, height);
		g.setColor(new Color(color).darker());
		g.drawRect(x, y, width - 1, height - 1);
		Texture texture = status == 1 ? focused : normal;
		if (drawTexture && texture != null)
		{
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, textureTransparency / 255f));
			g.drawImage(texture.image, x, y, width, height, null);
			g.setComposite(AlphaComposite.SrcOver);
		}
		if (status == 1)
		{
			g.setColor(new Color(textColorBright));
			g.drawRect(x + 1, y + 1, width - 3, height - 3);
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, textSize));
		FontMetrics metrics = g.getFontMetrics();
		x += (width - metrics.stringWidth(text)) / 2 + textOffsetX;
		y += (height + metrics.getAscent() - metrics.getDescent()) / 2 + textOffsetY;
		if (textShadow != 0)
		{
			g.setColor(new Color(textShadow));
			g.drawString(text, x + 1, y + 1);
		}
		g.setColor(new Color(status == 1 ? textColorBright : textColor));
		g.drawString(text, x, y);
	}
}
