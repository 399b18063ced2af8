/*
 * Builds every control of the report dialog, stores each one in the dialog's package fields, lays
 * them out on a two-row grid above a button row, and shows the dialog. The same object then
 * listens to the Browse, Create and Close buttons and sends each click back to the dialog by
 * comparing the event source with the stored buttons, so run must have executed before any click
 * can be routed.
 */
package hms.gui;

import hms.Messages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Lays out the report dialog (the basin model or run, the style sheet) and shows it. */
final class ReportCreatorShowTask implements Runnable, ActionListener
{
	private final ReportCreatorDialog dialog;
	/**
	 * Receives the caret events of the style field.
	 */
	private final ReportCreatorDialog caretListener;

	ReportCreatorShowTask(ReportCreatorDialog dialog, ReportCreatorDialog caretListener)
	{
		this.dialog = dialog;
		this.caretListener = caretListener;
	}

	public void run()
	{
		// A reportType of 0 picks the basin-model title and label; any other value picks the run
		// ones.
		dialog.setTitle(Messages.getMessage(dialog.reportType == 0 ? "RepCreator_Title_Basin" : "RepCreator_Title_Run"));
		dialog.nameCombo = new JComboBox(dialog.buildNameModel());
		dialog.nameCombo.setPreferredSize(dialog.computeComboSize());
		dialog.styleField = new JTextField(30);
		dialog.styleField.addCaretListener(caretListener);
		dialog.browseButton = new JButton(Messages.getMessage("RepCreator_Browse"));
		dialog.createButton = new JButton(Messages.getMessage("RepCreator_Create"));
		dialog.closeButton = new JButton(Messages.getMessage("RepCreator_Close"));
		// Create starts disabled, and nothing in this class turns it on, so enabling it is left to
		// the caret listener or the dialog.
		dialog.createButton.setEnabled(false);
		dialog.browseButton.addActionListener(this);
		dialog.createButton.addActionListener(this);
		dialog.closeButton.addActionListener(this);
		JPanel fields = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		// Column 0 holds the two labels aligned right; column 1 holds the combo and the style
		// field aligned left; column 2 holds the browse button beside the style field.
		c.anchor = GridBagConstraints.LINE_END;
		fields.add(new JLabel(Messages.getMessage(dialog.reportType == 0 ? "RepCreator_Basin_L" : "RepCreator_Run_L")), c);
		c.gridy = 1;
		fields.add(new JLabel(Messages.getMessage("RepCreator_Style_L")), c);
		c.anchor = GridBagConstraints.LINE_START;
		c.gridx = 1;
		c.gridy = 0;
		fields.add(dialog.nameCombo, c);
		c.gridy = 1;
		// Only the style field stretches: fill and a weight of 1.0 apply to it, then weightx goes
		// back to 0 so the browse button keeps its width.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		fields.add(dialog.styleField, c);
		c.gridx = 2;
		c.weightx = 0.0;
		fields.add(dialog.browseButton, c);
		dialog.setContentPane(DialogLayout.content(fields, DialogLayout.buttonRow(dialog.createButton, dialog.closeButton)));
		// pack sizes the dialog first, so that centring it on its owner uses its final size.
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any source other than Browse or Create, which among the three registered buttons is only
		// Close, cancels the dialog.
		if (e.getSource() == dialog.browseButton) dialog.browseForStyle(e);
		else if (e.getSource() == dialog.createButton) dialog.createReport(e);
		else dialog.cancel(e);
	}
}
