package hec.client;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;

/**
 * Asks for a date and a time (e.g. 12Nov1993 and 0100); accepted tells whether OK was pressed.
 */
public class SpecifyTimeDialog extends RMAJDialog
{
	final RmaJTextField dateField = new RmaJTextField(10);
	final RmaJTextField timeField = new RmaJTextField(5);
	boolean accepted = false;

	public SpecifyTimeDialog(Dialog parent, String title)
	{
		super(parent, title, true);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(new JLabel("Date:"));
		p.add(dateField);
		p.add(new JLabel("Time:"));
		p.add(timeField);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new SpecifyTimeButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Shows the time (an undefined one leaves the fields empty). */
	public void setTime(HecTime t)
	{
		boolean defined = t != null && t.isDefined();
		dateField.setText(defined ? t.date(4) : "");
		timeField.setText(defined ? t.time() : "");
	}

	/** The time entered; undefined when it doesn't parse. */
	public HecTime getTime()
	{
		return new HecTime(dateField.getText().trim(), timeField.getText().trim());
	}

	public boolean isAccepted()
	{
		return accepted;
	}
}
