/*
 * Modal dialog that asks for one date and time and parses it with HecTime when OK is pressed. Text
 * that HecTime rejects brings up an error and keeps the dialog open. Cancel and closing the window
 * both clear the result, so a null date means nothing was chosen.
 */
package hec.data.tx.awt;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import rma.awt.RMAJDialog;

/**
 * Asks for a date and time (e.g. "01Jan2000 0100"). getDate gives it once OK was pressed, null
 * when the dialog was cancelled or closed.
 */
public class InputDateDialog extends RMAJDialog
{
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	JTextField dateField = new JTextField(16);
	/**
	 * Set only by a successful OK, just before the dialog closes.
	 */
	HecTime date = null;

	public InputDateDialog(Dialog parent, String title, String initialDate)
	{
		super(parent, title, true);
		getContentPane().setLayout(new BorderLayout());
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(new JLabel("Date/Time:"));
		dateField.setText(initialDate);
		p.add(dateField);
		getContentPane().add(p, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		InputDateActionListener l = new InputDateActionListener(this);
		okButton.addActionListener(l);
		cancelButton.addActionListener(l);
		getRootPane().setDefaultButton(okButton);
		// The close box does nothing by itself; closing is handled by the window listener, which
		// goes through closeDialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new InputDateWindowListener(this));
		pack();
		setLocationRelativeTo(parent);
	}

	public HecTime getDate()
	{
		return date;
	}

	void okButtonAction(ActionEvent e)
	{
		HecTime t = new HecTime();
		// A nonzero result from set is treated as text that is not a date.
		if (t.set(dateField.getText().trim()) != 0) {
			JOptionPane.showMessageDialog(this, "\"" + dateField.getText() + "\" is not a date and time.",
					getTitle(), JOptionPane.ERROR_MESSAGE);
			// The dialog stays open and date keeps its previous value.
			return;
		}
		date = t;
		dispose();
	}

	void cancelButtonAction(ActionEvent e)
	{
		date = null;
		dispose();
	}

	void closeDialog(WindowEvent e)
	{
		// Closing the window counts as Cancel, so getDate then returns null.
		cancelButtonAction(null);
	}
}
