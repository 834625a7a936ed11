/*
 * Holds a pair of integer coordinates that set overwrites together.
 */
package com.dorrenix.smartbunny._gamebase;

public class Point
{
	public int x, y;

	public void set(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
