package com.ixnebex.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RmaIntegerJSpinBox;

/**
 * Graphs the Java heap in use over time, sampled every given number of milliseconds; a click on
 * the graph stops or starts it, and a button asks for garbage collection.
 */
public class MemoryMonitorPanel extends JPanel
{
	final Surface surf = new Surface();
	final RmaIntegerJSpinBox sleepSpinner = new RmaIntegerJSpinBox();

	public MemoryMonitorPanel()
	{
		super(new BorderLayout());
		add(surf, BorderLayout.CENTER);
		sleepSpinner.setMinimum(50);
		sleepSpinner.setMaximum(10000);
		sleepSpinner.setValue((int)surf.sleepAmount);
		sleepSpinner.addFocusListener(new MemoryMonitorFocusListener(this));
		sleepSpinner.addActionListener(e -> surf.sleepAmount = sleepSpinner.getValue());
		JButton gc = new JButton("Collect Garbage");
		gc.addActionListener(new CollectGarbageListener(this));
		JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(new JLabel("Sample (ms):"));
		controls.add(sleepSpinner);
		controls.add(gc);
		add(controls, BorderLayout.SOUTH);
	}

	/** The graph of the heap. */
	class Surface extends JPanel implements Runnable
	{
		Thread thread;
		long sleepAmount = 1000;
		private final int[] history = new int[200];
		private int count;

		Surface()
		{
			setBackground(Color.black);
			setPreferredSize(new Dimension(240, 150));
			addMouseListener(new MemoryMonitorSurfaceMouseListener(this));
		}

		synchronized void start()
		{
			if (thread != null)
				return;
			thread = new Thread(this, "MemoryMonitor");
			thread.setDaemon(true);
			thread.start();
		}

		synchronized void stop()
		{
			thread = null;
			notifyAll();
		}

		public void run()
		{
			Thread me = Thread.currentThread();
			while (thread == me)
			{
				Runtime rt = Runtime.getRuntime();
				long total = rt.totalMemory();
				int percent = (int)(100 * (total - rt.freeMemory()) / Math.max(total, 1));
				synchronized (this)
				{
					if (count == history.length)
						System.arraycopy(history, 1, history, 0, --count);
					history[count++] = percent;
				}
				repaint();
				synchronized (this)
				{
					try
					{
						wait(Math.max(50, sleepAmount));
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			}
		}

		protected synchronized void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Runtime rt = Runtime.getRuntime();
			long total = rt.totalMemory() / 1024;
			long used = total - rt.freeMemory() / 1024;
			int w = getWidth(), h = getHeight(), top = 20, bottom = h - 18;
			g.setColor(Color.green);
			g.drawString(total + "K allocated", 4, 14);
			g.drawString(used + "K used", 4, h - 4);
			g.fillRect(4, bottom - (int)((bottom - top) * used / Math.max(total, 1)), 20,
				(int)((bottom - top) * used / Math.max(total, 1)));
			g.setColor(Color.yellow);
			for (int i = 1; i < count; i++)
			{
				int xa = 30 + (i - 1) * (w - 34) / history.length, xb = 30 + i * (w - 34) / history.length;
				g.drawLine(xa, bottom - history[i - 1] * (bottom - top) / 100, xb, bottom - history[i] * (bottom - top) / 100);
			}
		}
	}

	public static void main(String[] args)
	{
		MemoryMonitorPanel panel = new MemoryMonitorPanel();
		JFrame frame = new JFrame("Memory Monitor");
		frame.addWindowListener(new MemoryMonitorWindowListener(panel));
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		panel.surf.start();
	}
}
