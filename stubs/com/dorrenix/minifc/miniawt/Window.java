// Stand-in for the minifc engine's Window: shows one GameCanvas in a Swing frame, hands it clicks and
// keys, and calls its preRender on a timer.
package com.dorrenix.minifc.miniawt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

import com.dorrenix.minifc.gameengine.gui.GameCanvas;
import com.dorrenix.minifc.miniawt.gdi.Bitmap;

public class Window extends JComponent
{
	/** The canvas on screen, kept with or without a window; null once the program has ended. */
	public static GameCanvas shown;
	/** The window; there is none while tests run. */
	public static Window open;

	private final JFrame frame = new JFrame();
	private final Bitmap screen = new Bitmap(Desktop.width, Desktop.height);
	private final Timer timer;
	private long lastTick = System.nanoTime();

	Window()
	{
		open = this;
		setPreferredSize(new Dimension(Desktop.width, Desktop.height));
		setFocusable(true);
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (shown != null) shown.click(e.getX(), e.getY());
			}
		});
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (shown != null) shown.key(e.getKeyCode());
			}
		});
		timer = new Timer(40, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				long now = System.nanoTime();
				if (shown != null) shown.preRender((now - lastTick) / 1e9f);
				lastTick = now;
				repaint();
			}
		});
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.add(this);
		frame.pack();
		frame.setVisible(true);
		requestFocusInWindow();
		timer.start();
	}

	protected void paintComponent(Graphics g)
	{
		if (shown == null) return;
		shown.render(screen);
		g.drawImage(screen.image, 0, 0, null);
	}

	/** Draws the shown canvas at once, when there is a window. */
	public static void draw()
	{
		if (open != null) open.paintImmediately(0, 0, Desktop.width, Desktop.height);
	}

	/** Ends the program: nothing is shown any more and the window closes. */
	public static void close()
	{
		shown = null;
		if (open == null) return;
		open.timer.stop();
		open.frame.dispose();
	}
}
