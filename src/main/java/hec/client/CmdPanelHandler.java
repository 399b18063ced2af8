package hec.client;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
 * OK and Cancel of the repeat dialog: both hide it, and pending tells whether it was accepted.
 */
final class CmdPanelHandler implements ButtonCmdPanelListener
{
	final RepeatDialog dialog;

	CmdPanelHandler(RepeatDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		dialog.pending = e.getID() == ButtonCmdPanel.OK;
		dialog.setVisible(false);
	}
}
