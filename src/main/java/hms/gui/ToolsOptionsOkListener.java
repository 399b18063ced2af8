/*
 * OK-button listener of the project options dialog that passes the click to the dialog's
 * applyChanges.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Project options: keeps the choices. */
final class ToolsOptionsOkListener implements ActionListener
{
	private final ToolsOptionsDialog dialog;

	ToolsOptionsOkListener(ToolsOptionsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.applyChanges();
	}
}
