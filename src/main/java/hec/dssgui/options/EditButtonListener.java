package hec.dssgui.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Edit..." of a FilePanel: its listeners are asked to edit the file. */
final class EditButtonListener implements ActionListener
{
	final FilePanel panel;

	EditButtonListener(FilePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.edit();
	}
}
