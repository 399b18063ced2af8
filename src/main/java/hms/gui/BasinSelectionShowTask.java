/*
 * Builds the transform-method dialog's widgets on a BasinSelectionDialog, storing the combo box,
 * buttons and button panel in the dialog's own fields, then packs and shows it. The same object
 * listens to both buttons: OK hands the event to applySelection, anything else to closeDialog.
 */
package hms.gui;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Lays out the dialog that sets one transform method on the chosen subbasins, and shows it. */
final class BasinSelectionShowTask implements Runnable, ActionListener
{
	/**
	 * These are message keys, not display text; each is looked up, so the combo box shows
	 * localized names in this order.
	 */
	private static final String[] TRANSFORMS = {"TCL_Name", "TKW_Name", "TMO_Name", "TSC_Name", "TSN_Name", "TSG_Name", "TUH_Name", "TNN_Name"};
	private final BasinSelectionDialog dialog;

	BasinSelectionShowTask(BasinSelectionDialog dialog)
	{
		this.dialog = dialog;
	}

	public void run()
	{
		dialog.setTitle(Messages.getMessage("ChangeMethod_Transform"));
		Vector names = new Vector();
		for (int i = 0; i < TRANSFORMS.length; i++)
			names.add(Messages.getMessage(TRANSFORMS[i]));
		// Stored on the dialog rather than locally, so the dialog's own methods and
		// actionPerformed can reach these components after run returns.
		dialog.typeCombo = new ModifiableComboBox(names);
		dialog.okButton = new JButton(Messages.getMessage("ChangeMethod_OK"));
		dialog.cancelButton = new JButton(Messages.getMessage("ChangeMethod_Cancel"));
		dialog.okButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEADING));
		row.add(new JLabel(Messages.getMessage("ChangeMethod_Method")));
		row.add(dialog.typeCombo);
		dialog.buttonPanel = DialogLayout.buttonRow(dialog.okButton, dialog.cancelButton);
		dialog.setContentPane(DialogLayout.content(row, dialog.buttonPanel));
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Compares against the dialog's stored OK button, so run must have executed first; Cancel
		// or any other source closes the dialog.
		if (e.getSource() == dialog.okButton) dialog.applySelection(e);
		else dialog.closeDialog(e);
	}
}
