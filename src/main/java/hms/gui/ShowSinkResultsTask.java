/*
 * Runnable that fills and shows a time-series table frame for one sink. run titles the frame with
 * a formatted message holding the sink name. It places the frame at its saved location, or centres
 * it on screen when none is stored. It then replaces the content with a new SinkResultPanel built
 * from the results, index and label. When showButtons is set, it adds a south row of Print and
 * Close buttons whose listeners receive this task.
 */
package hms.gui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import hms.Messages;
import hms.gui.results.ResultData;
import hms.gui.results.SinkResultPanel;

final class ShowSinkResultsTask
	implements Runnable
{

	ShowSinkResultsTask(TimeSeriesTableFrame owner, String sinkName, ResultData results, int index, String label, boolean showButtons)
	{
		frame = owner;
		this.sinkName = sinkName;
		this.results = results;
		this.index = index;
		this.label = label;
		this.showButtons = showButtons;
	}

	public void run()
	{
		frame.setTitle(MessageFormat.format(Messages.getMessage("SnkTS_Title"), new Object[] {
			sinkName
		}));
		if (frame.location != null)
			frame.setLocation(frame.location);
		else
			frame.setLocationRelativeTo(null);
		Container contentPane = frame.getContentPane();
		// Clearing first lets a reused frame show only the new panel, without leftovers from an
		// earlier run.
		contentPane.removeAll();
		frame.panel = new SinkResultPanel(results, index, label, sinkName);
		contentPane.add(frame.panel);
		if (showButtons)
		{
			javax.swing.JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
			JButton printButton = new JButton(Messages.getMessage("GenericResult_Print_L"));
			printButton.setToolTipText(Messages.getMessage("GenericResult_Print_TT"));
			printButton.addActionListener(new SinkResultsPrintListener(this));
			JButton closeButton = new JButton(Messages.getMessage("GenericResult_Close_L"));
			closeButton.setToolTipText(Messages.getMessage("GenericResult_Close_TT"));
			closeButton.addActionListener(new SinkResultsCloseListener(this));
			buttonPanel.add(printButton);
			buttonPanel.add(closeButton);
			buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
			contentPane.add(buttonPanel, "South");
			// Enter then activates Close while the frame has focus.
			frame.getRootPane().setDefaultButton(closeButton);
		}
		// Packing after every component is added sizes the frame to their preferred sizes before
		// it is shown.
		frame.pack();
		frame.setVisible(true);
		frame.requestFocus();
	}

	final TimeSeriesTableFrame frame;
	private final String sinkName;
	private final ResultData results;
	private final int index;
	private final String label;
	private final boolean showButtons;
}
