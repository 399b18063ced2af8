package rma.util;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Status bar piece showing the memory in use, with a button that shows or hides the bar.
 */
public class StatusBarMemoryMonitor extends JPanel
{
	final MemProgressBar memoryDisplay = new MemProgressBar();

	public StatusBarMemoryMonitor()
	{
		super(new BorderLayout(2, 0));
		JButton toggle = new JButton("M");
		toggle.setToolTipText("Show or hide the memory in use");
		toggle.setMargin(new Insets(0, 2, 0, 2));
		toggle.addActionListener(new MonitorVisibilityToggle(this));
		add(toggle, BorderLayout.WEST);
		add(memoryDisplay, BorderLayout.CENTER);
	}
}
