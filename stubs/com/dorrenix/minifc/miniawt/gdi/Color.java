// Stand-in for the minifc engine's Color: colours are 0xRRGGBB ints.
package com.dorrenix.minifc.miniawt.gdi;

public class Color
{
	public static int getColor(int r, int g, int b)
	{
		return r << 16 | g << 8 | b;
	}

	public static int add(int color, int other)
	{
		return mix(color, other, 1);
	}

	public static int sub(int color, int other)
	{
		return mix(color, other, -1);
	}

	// adds or subtracts each channel, kept within 0..255
	private static int mix(int color, int other, int sign)
	{
		int result = 0;
		for (int shift = 0; shift < 24; shift += 8)
		{
			int channel = (color >> shift & 255) + sign * (other >> shift & 255);
			result |= Math.max(0, Math.min(255, channel)) << shift;
		}
		return result;
	}
}
