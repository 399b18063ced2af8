package hms.gui;

import hms.Messages;
import hms.gui.results.ListenerOwner;
import hms.gui.results.ResultData;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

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
		{
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			JButton print = new JButton(Messages.getMessage("GenericResult_Print_L"));
			print.setToolTipText(Messages.getMessage("GenericResult_Print_TT"));
			print.addActionListener(new AcceptActionListener(this));
			JButton close = new JButton(Messages.getMessage("GenericResult_Close_L"));
			close.setToolTipText(Messages.getMessage("GenericResult_Close_TT"));
			close.addActionListener(new CancelActionListener(this));
			buttonPanel.add(print);
			buttonPanel.add(close);
			buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));
			cp.add(buttonPanel, BorderLayout.SOUTH);
			frame.getRootPane().setDefaultButton(close);
		}
		frame.pack();
		frame.setVisible(true);
		frame.requestFocus();
	}
}
