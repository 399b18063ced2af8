/*
 * Builds the HEC-1 import dialog's widgets, stores them in the dialog's fields and shows it, then
 * handles its four buttons. run must finish before actionPerformed can match sources, since it
 * compares against buttons that run creates. Each field call adds one labelled row and registers
 * the caret listener on that row's text field.
 */
package hms.gui;

import hms.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Lays out the HEC-1 import dialog (input file, data file, names and time window) and shows it. */
final class HecImportShowTask implements Runnable, ActionListener
{
	private final HecImportDialog dialog;
	private final HecImportDialog caretListener;
	private final JPanel fields = new JPanel(new GridBagLayout());
	/**
	 * Next free grid row; field takes it and increments it, so rows appear in the order field is
	 * called.
	 */
	private int row;

	HecImportShowTask(HecImportDialog dialog, HecImportDialog caretListener)
	{
		this.dialog = dialog;
		this.caretListener = caretListener;
	}

	private JTextField field(String key, JButton browse)
	{
		JTextField field = new JTextField(28);
		field.addCaretListener(caretListener);
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row++;
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.LINE_END;
		fields.add(new JLabel(Messages.getMessage(key)), c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		fields.add(field, c);
		if (browse != null) {
			c.gridx = 2;
			c.weightx = 0.0;
			fields.add(browse, c);
			// Both browse buttons report back here, and actionPerformed tells them apart by
			// source.
			browse.addActionListener(this);
		}
		return field;
	}

	public void run()
	{
		dialog.setTitle(Messages.getMessage("ImportHEC1_Title"));
		dialog.browseHecButton = new JButton(Messages.getMessage("ImportHEC1_Browse"));
		dialog.browseDssButton = new JButton(Messages.getMessage("ImportHEC1_Browse"));
		dialog.hecFileField = field("ImportHEC1_File_L", dialog.browseHecButton);
		dialog.dssFileField = field("ImportHEC1_Dss_L", dialog.browseDssButton);
		dialog.dataSetNameField = field("ImportHEC1_Name_L", null);
		dialog.startDateField = field("ImportHEC1_Start_L", null);
		dialog.endDateField = field("ImportHEC1_End_L", null);
		dialog.importButton = new JButton(Messages.getMessage("ImportHEC1_Import"));
		// Import starts disabled; nothing in run enables it.
		dialog.importButton.setEnabled(false);
		dialog.cancelButton = new JButton(Messages.getMessage("ImportHEC1_Cancel"));
		dialog.importButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		dialog.setContentPane(DialogLayout.content(fields, DialogLayout.buttonRow(dialog.importButton, dialog.cancelButton)));
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Any source not matched above, which here can only be the cancel button, closes the
		// dialog.
		if (source == dialog.browseHecButton) dialog.browseHecFile();
		else if (source == dialog.browseDssButton) dialog.browseDssFile();
		else if (source == dialog.importButton) dialog.importData();
		else dialog.closeDialog();
	}
}
