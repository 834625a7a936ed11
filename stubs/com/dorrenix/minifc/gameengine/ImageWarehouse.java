// Stand-in for the minifc engine's image warehouse: loads textures from the gui folder.
package com.dorrenix.minifc.gameengine;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class ImageWarehouse
{
	public Texture getTexture(String guiBase, String name, boolean keep)
	{
		try
		{
			return new Texture(ImageIO.read(ImageWarehouse.class.getResource(guiBase + name)));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
