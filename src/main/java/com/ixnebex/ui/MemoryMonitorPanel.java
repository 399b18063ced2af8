package com.ixnebex.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RmaIntegerJSpinBox;
import rma.util.MemoryMonitor;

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

	/** The graph of the heap, without the bar's full height and the history's frame. */
	class Surface extends MemoryMonitor.Surface
	{
		Surface()
		{
			setPreferredSize(new Dimension(240, 150));
			outlined = false;
			addMouseListener(new MemoryMonitorSurfaceMouseListener(this));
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
