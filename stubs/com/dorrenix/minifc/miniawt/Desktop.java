// Stand-in for the minifc engine's Desktop: the window's size, with virtual units at scale 1.
package com.dorrenix.minifc.miniawt;

public class Desktop
{
	public static int width = 480, height = 430;

	public static int virtualToDesktop(int value)
	{
		return value;
	}

	public static int desktopToVirtual(int value)
	{
		return value;
	}
}
