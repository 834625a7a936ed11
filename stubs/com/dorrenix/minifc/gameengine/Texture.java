// Stand-in for the minifc engine's Texture: an image.
package com.dorrenix.minifc.gameengine;

import java.awt.image.BufferedImage;

public class Texture
{
	public final BufferedImage image;

	public Texture(BufferedImage image)
	{
		this.image = image;
	}
}
