package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK accepts the terms when agreement is selected, and declines them otherwise.
 */
class OkListener implements ActionListener
{
	private final TermsPanel panel;

	OkListener(TermsPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.handleChoice(panel.agreeButton.isSelected() ? 1 : 0);
	}
}
