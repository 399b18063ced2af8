package hms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Choosing to agree to the terms enables the OK button.
 */
class AgreeListener implements ActionListener
{
	private final TermsPanel panel;

	AgreeListener(TermsPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.okButton.setEnabled(true);
	}
}
