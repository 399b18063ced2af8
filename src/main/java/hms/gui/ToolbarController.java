package hms.gui;

import hms.Messages;
import hms.gui.results.ListenerOwner;
import hms.gui.results.ResultData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

/**
 * Runnable that fills a SummaryTableFrame with the objective function summary of an optimization
 * trial and, when asked, Print and Close buttons. Each run replaces the earlier contents.
 */
final class ToolbarController implements Runnable
{
	final SummaryTableFrame frame;
	private final String trialName;
	private final ResultData owner;
	private final boolean showButtons;

	ToolbarController(SummaryTableFrame frame, String trialName, ResultData owner, boolean showButtons)
	{
		this.frame = frame;
		this.trialName = trialName;
		this.owner = owner;
		this.showButtons = showButtons;
	}

	public void run()
	{
		frame.setTitle(MessageFormat.format(Messages.getMessage("ObjFunSum_Title"), new Object[] {trialName}));
		if (frame.location != null)
			frame.setLocation(frame.location);
		else
			frame.setLocationRelativeTo(null);
		Container cp = frame.getContentPane();
		cp.removeAll();
		cp.setLayout(new BorderLayout());
		frame.results = new ListenerOwner(owner, trialName);
		cp.add(frame.results, BorderLayout.CENTER);
		if (showButtons)
			DialogLayout.addPrintClose(frame, new AcceptActionListener(this), new CancelActionListener(this));
		frame.pack();
		frame.setVisible(true);
		frame.requestFocus();
	}
}
