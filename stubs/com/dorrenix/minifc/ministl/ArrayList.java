// Stand-in for the minifc engine's mini STL list: a growable list whose size is a public field.
package com.dorrenix.minifc.ministl;

public class ArrayList
{
	public int size;
	private final java.util.ArrayList<Object> items = new java.util.ArrayList<Object>();

	public Object elementAt(int i)
	{
		return items.get(i);
	}

	public void addElement(Object item)
	{
		items.add(item);
		size = items.size();
	}
}
