/*
 * Cancel-button listener of the project options dialog that passes the click to the dialog's
 * cancelChanges.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Project options: closes without keeping the choices. */
final class ToolsOptionsCancelListener implements ActionListener
{
	private final ToolsOptionsDialog dialog;

	ToolsOptionsCancelListener(ToolsOptionsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.cancelChanges();
	}
}
