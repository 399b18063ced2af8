package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Buttons and popup menu items of the progress window: Close (or Stop Compute), save the
 * messages, select all, copy.
 */
final class DialogActionListener implements ActionListener
{
	final RMIProgressDialog dialog;

	DialogActionListener(RMIProgressDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		String cmd = e.getActionCommand();
		if (src == dialog.closeButton)
			dialog.handleCloseAction();
		else if (src == dialog.saveButton || "Save Compute Messages".equals(cmd))
			dialog.saveMessages(e);
		else if ("Select All".equals(cmd))
			dialog.messageTextPane.selectAll();
		else if ("Copy".equals(cmd))
			dialog.messageTextPane.copy();
	}
}
