package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel declines the terms, which ends the program.
 */
class CancelListener implements ActionListener
{
	private final TermsPanel panel;

	CancelListener(TermsPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.handleChoice(0);
	}
}
