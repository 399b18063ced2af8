package hec.dssgui.options;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/** OK of the options dialog saves its panels, Cancel drops the changes. */
final class CmdPanelListener implements ButtonCmdPanelListener
{
	final OptionsDialog dialog;

	CmdPanelListener(OptionsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID()) {
		case ButtonCmdPanel.OK:
			dialog.savePanels();
			break;
		case ButtonCmdPanel.CANCEL:
			dialog.cancelChanges();
			break;
		}
	}
}
