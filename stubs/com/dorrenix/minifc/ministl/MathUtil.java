// Stand-in for the minifc engine's MathUtil: random numbers and ranges, both ends inclusive.
package com.dorrenix.minifc.ministl;

import java.util.Random;

public class MathUtil
{
	private static final Random random = new Random();

	public static int random(int min, int max)
	{
		return min + random.nextInt(max - min + 1);
	}

	public static boolean inrange(int value, int min, int max)
	{
		return value >= min && value <= max;
	}

	public static int abs(int value)
	{
		return value < 0 ? -value : value;
	}
}
