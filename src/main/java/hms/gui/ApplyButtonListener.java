package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Chooser: puts the selected name in the combo box and keeps the chooser open. */
final class ApplyButtonListener implements ActionListener
{
	private final PairedDataChooserDialog dialog;

	ApplyButtonListener(PairedDataChooserDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.apply();
	}
}
