/*
 * Command panel listener that hides the station definitions dialog on any button command, without
 * disposing of it.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class DialogCloseListener implements ButtonCmdPanelListener
{

	final StationDefsDialog dialog;

	DialogCloseListener(StationDefsDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	@Override
	public void buttonCmdActionPerformed(ActionEvent event)
	{
		dialog.setVisible(false);
	}
}
