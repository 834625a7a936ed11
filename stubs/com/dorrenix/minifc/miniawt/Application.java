// Stand-in for the minifc engine's Application: the host part that starts a program in a window.
package com.dorrenix.minifc.miniawt;

import javax.swing.SwingUtilities;

public class Application
{
	public void onCreate()
	{
	}

	/** The stand-in has no language tables: every text is its default. */
	public static String LT_TEXT(String key, String text)
	{
		return text;
	}

	public static void sleep(int milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** Opens the window, then creates the application class named by the argument and starts it. */
	public static void main(final String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new Window();
				try
				{
					((Application) Class.forName(args[0]).newInstance()).onCreate();
				}
				catch (ReflectiveOperationException e)
				{
					throw new IllegalArgumentException(args[0], e);
				}
			}
		});
	}
}
