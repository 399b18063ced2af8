package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Choosing not to agree to the terms disables the OK button.
 */
class DisagreeListener implements ActionListener
{
	private final TermsPanel panel;

	DisagreeListener(TermsPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.okButton.setEnabled(false);
	}
}
