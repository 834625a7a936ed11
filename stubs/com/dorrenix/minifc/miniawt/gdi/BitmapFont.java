// Stand-in for the minifc engine's BitmapFont: draws with a small AWT font instead of the glyph image.
package com.dorrenix.minifc.miniawt.gdi;

import java.awt.Font;

public class BitmapFont
{
	private static final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

	/** The glyph image and its layout are art that the stand-in does not read. */
	public BitmapFont(String guiBase, String image, Object... glyphLayout)
	{
	}

	/** Draws text with its top left corner at x, y. */
	public void drawText(Bitmap bitmap, int x, int y, String text, int rgb)
	{
		bitmap.g.setFont(font);
		bitmap.g.setColor(new java.awt.Color(rgb));
		bitmap.g.drawString(text, x, y + 6);
	}

	/** Nothing to free: the stand-in holds no glyph image. */
	public void destruct()
	{
	}
}
