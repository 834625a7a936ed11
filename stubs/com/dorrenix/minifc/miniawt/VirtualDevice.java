// Stand-in for the minifc engine's VirtualDevice: the screen is always in orientation 0.
package com.dorrenix.minifc.miniawt;

public class VirtualDevice
{
	public static int screenOrientation;
}
