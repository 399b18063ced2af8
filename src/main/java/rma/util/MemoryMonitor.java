package rma.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel graphing the Java heap in use over time; a click on the graph starts or stops it.
 */
public class MemoryMonitor extends JPanel
{
	public final Surface surf = new Surface();

	public MemoryMonitor()
	{
		super(new BorderLayout());
		add(surf, BorderLayout.CENTER);
		surf.addMouseListener(new SurfaceClickToggle(surf));
	}

	/**
	 * The graph: total and used heap as text, used heap as a bar and a line of the recent history,
	 * sampled every sleepAmount milliseconds (at least 50) while its thread runs.
	 */
	public static class Surface extends JPanel implements Runnable
	{
		/** The sampling thread, null while stopped. */
		public Thread thread;
		public long sleepAmount = 1000;
		/** Whether the bar's full height and the history's frame are drawn. */
		protected boolean outlined = true;
		private final int[] history = new int[200];
		private int count = 0;

		protected Surface()
		{
			setBackground(Color.black);
			setPreferredSize(new Dimension(200, 150));
		}

		public synchronized void start()
		{
			if(thread != null)
				return;
			thread = new Thread(this, "MemoryMonitor");
			thread.setDaemon(true);
			thread.start();
		}

		public synchronized void stop()
		{
			thread = null;
			notifyAll();
		}

		@Override
		public void run()
		{
			Thread me = Thread.currentThread();
			while(thread == me)
			{
				Runtime rt = Runtime.getRuntime();
				long total = rt.totalMemory();
				int percent = (int)(100 * (total - rt.freeMemory()) / Math.max(total, 1));
				synchronized(this)
				{
					if(count == history.length)
						System.arraycopy(history, 1, history, 0, --count);
					history[count++] = percent;
				}
				repaint();
				synchronized(this)
				{
					try
					{
						wait(Math.max(50, sleepAmount));
					}
					catch(InterruptedException e)
					{
						return;
					}
				}
			}
		}

		@Override
		protected synchronized void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Runtime rt = Runtime.getRuntime();
			long total = rt.totalMemory() / 1024;
			long used = total - rt.freeMemory() / 1024;
			int w = getWidth();
			int h = getHeight();
			g.setColor(Color.green);
			g.drawString(total + "K allocated", 4, 14);
			g.drawString(used + "K used", 4, h - 4);
			int top = 20;
			int bottom = h - 18;
			int barHeight = (int)((bottom - top) * used / Math.max(total, 1));
			g.setColor(new Color(0, 100, 0));
			if(outlined)
				g.fillRect(4, top, 20, bottom - top);
			g.setColor(Color.green);
			g.fillRect(4, bottom - barHeight, 20, barHeight);
			int x0 = 30;
			g.setColor(new Color(46, 139, 87));
			if(outlined)
				g.drawRect(x0, top, w - x0 - 4, bottom - top);
			g.setColor(Color.yellow);
			for(int i = 1; i < count; i++)
			{
				int xa = x0 + (i - 1) * (w - x0 - 4) / history.length;
				int xb = x0 + i * (w - x0 - 4) / history.length;
				g.drawLine(xa, bottom - history[i - 1] * (bottom - top) / 100, xb,
					bottom - history[i] * (bottom - top) / 100);
			}
		}
	}
}
