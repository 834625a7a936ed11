// Stand-in for the minifc engine's Properties: reads "name.attribute=value" lines from the gui folder.
package com.dorrenix.minifc.ministl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class Properties extends java.util.Properties
{
	public void load(String guiBase, String name)
	{
		try (InputStream in = Properties.class.getResourceAsStream(guiBase + name))
		{
			load(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public int getPropertyAttributeInt(String name, String attribute, int value)
	{
		String text = getProperty(name + "." + attribute);
		return text == null ? value : Integer.parseInt(text.trim());
	}

	public boolean getPropertyAttributeBool(String name, String attribute, boolean value)
	{
		String text = getProperty(name + "." + attribute);
		return text == null ? value : Boolean.parseBoolean(text.trim());
	}
}
