package hms.gui;

import hms.Messages;
import hms.gui.results.ResultData;
import hms.gui.results.ResultTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;

/**
 * Runnable that fills a SummaryTableFrame3 with the optimized parameters of an optimization trial
 * and, when asked, Print and Close buttons. Each run replaces the earlier contents.
 */
final class SummaryTableUpdater implements Runnable, ActionListener
{
	final SummaryTableFrame3 frame;
	private final String trialName;
	private final ResultData owner;
	private final boolean showButtons;
	private JButton printButton;

	SummaryTableUpdater(SummaryTableFrame3 frame, String trialName, ResultData owner, boolean showButtons)
	{
		this.frame = frame;
		this.trialName = trialName;
		this.owner = owner;
		this.showButtons = showButtons;
	}

	public void run()
	{
		frame.setTitle(MessageFormat.format(Messages.getMessage("OptParmSum_Title"), new Object[] {trialName}));
		if (frame.location != null)
			frame.setLocation(frame.location);
		else
			frame.setLocationRelativeTo(null);
		Container cp = frame.getContentPane();
		cp.removeAll();
		cp.setLayout(new BorderLayout());
		frame.resultTable = new ResultTable(owner, trialName);
		cp.add(frame.resultTable, BorderLayout.CENTER);
		if (showButtons)
			printButton = DialogLayout.addPrintClose(frame, this, this);
		frame.pack();
		frame.setVisible(true);
		frame.requestFocus();
	}

	/** Print prints the table; Close closes the window. */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == printButton)
			frame.exportResults();
		else
			frame.closeWindow();
	}
}
