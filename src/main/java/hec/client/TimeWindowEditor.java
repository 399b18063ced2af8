/*
 * Copies a mode's time-window settings into the controls, lets the user edit them, and writes them
 * back on OK. fillForm reads the mode's fields; the radio buttons choose which group of controls
 * is enabled; the start and end buttons open a SpecifyTimeDialog to pick a time; save checks fixed
 * times and then calls the mode's setters, ending with timeWindowChanged. Cancel only hides the
 * dialog, so nothing reaches the mode.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Edits the time window of a mode: fixed start and end times, or relative to now (a lookback
 * and a lookahead in hours or days), and how often the icons are updated (minutes).
 */
public class TimeWindowEditor extends RMAJDialog
{
	/**
	 * Index 0 is hours and 1 is days; the selected index is what save hands the mode as its
	 * interval.
	 */
	static final String[] UNITS = {"Hours", "Days"};

	final ClientMode mode;
	final JRadioButton absoluteRadio = new JRadioButton("Fixed times");
	final JRadioButton relativeRadio = new JRadioButton("Relative to now");
	final RmaJTextField startField = new RmaJTextField(16);
	final RmaJTextField endField = new RmaJTextField(16);
	final JButton startButton = new JButton("...");
	final JButton endButton = new JButton("...");
	/**
	 * Each spinner takes whole numbers from 0 to 100000 in steps of 1, so save can cast its value
	 * to Integer.
	 */
	final JSpinner lookback = new JSpinner(new SpinnerNumberModel(0, 0, 100000, 1));
	final JComboBox lookbackUnit = new JComboBox(UNITS);
	final JSpinner lookahead = new JSpinner(new SpinnerNumberModel(0, 0, 100000, 1));
	final JComboBox lookaheadUnit = new JComboBox(UNITS);
	final JSpinner update = new JSpinner(new SpinnerNumberModel(0, 0, 100000, 1));
	final JButton okButton = new JButton("OK");
	final JButton cancelButton = new JButton("Cancel");

	public TimeWindowEditor(Frame parent, ClientMode mode)
	{
		super(parent, "Time Window", true);
		this.mode = mode;
		ButtonGroup g = new ButtonGroup();
		g.add(absoluteRadio);
		g.add(relativeRadio);
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		// The radio buttons span all three columns, above the rows they control.
		gbc.gridwidth = 3;
		p.add(absoluteRadio, gbc);
		addRow(p, 1, "Start:", startField, startButton);
		addRow(p, 2, "End:", endField, endButton);
		gbc.gridy = 3;
		p.add(relativeRadio, gbc);
		addRow(p, 4, "Lookback:", lookback, lookbackUnit);
		addRow(p, 5, "Lookahead:", lookahead, lookaheadUnit);
		addRow(p, 6, "Update icons every (minutes):", update, null);
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		TimeWindowEditorAction action = new TimeWindowEditorAction(this);
		JButton[] b = {startButton, endButton, okButton, cancelButton};
		for (int i = 0; i < b.length; i++)
			b[i].addActionListener(action);
		absoluteRadio.addActionListener(action);
		relativeRadio.addActionListener(action);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		fillForm();
		pack();
		setLocationRelativeTo(parent);
	}

	private static void addRow(JPanel p, int row, String label, java.awt.Component c1, java.awt.Component c2)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		// The label indent of 25 sets the rows off under their radio button.
		gbc.insets = RMAInsets.insets(5, 25, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy = row;
		p.add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		p.add(c1, gbc);
		if (c2 != null)
		{
			gbc.gridx = 2;
			p.add(c2, gbc);
		}
	}

	/** Shows the mode's time window. */
	void fillForm()
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		if (mode._startTime != null)
			start.set(mode._startTime);
		if (mode._endTime != null)
			end.set(mode._endTime);
		startField.setText(start.isDefined() ? start.dateAndTime(4) : "");
		endField.setText(end.isDefined() ? end.dateAndTime(4) : "");
		lookback.setValue(Integer.valueOf(mode._lookbackTime));
		// Any stored interval other than 1 shows as hours.
		lookbackUnit.setSelectedIndex(mode._lookbackInterval == 1 ? 1 : 0);
		lookahead.setValue(Integer.valueOf(mode._lookaheadTime));
		lookaheadUnit.setSelectedIndex(mode._lookaheadInterval == 1 ? 1 : 0);
		update.setValue(Integer.valueOf(mode._iconUpdateInterval));
		(mode._useRelativeTime ? relativeRadio : absoluteRadio).setSelected(true);
		updateEnabled();
	}

	/**
	 * The update spinner is left out here: it stays enabled in both modes.
	 */
	private void updateEnabled()
	{
		boolean abs = absoluteRadio.isSelected();
		startField.setEnabled(abs);
		endField.setEnabled(abs);
		startButton.setEnabled(abs);
		endButton.setEnabled(abs);
		lookback.setEnabled(!abs);
		lookbackUnit.setEnabled(!abs);
		lookahead.setEnabled(!abs);
		lookaheadUnit.setEnabled(!abs);
	}

	void handleAction(ActionEvent e)
	{
		Object src = e.getSource();
		if (src == startButton || src == endButton)
		{
			RmaJTextField field = src == startButton ? startField : endField;
			SpecifyTimeDialog dlg = new SpecifyTimeDialog(this, src == startButton ? "Start Time" : "End Time");
			// An empty or unparseable field gives an undefined time, which SpecifyTimeDialog shows
			// as empty fields.
			dlg.setTime(new HecTime(field.getText().trim()));
			dlg.setVisible(true);
			// The field changes only when OK was pressed and the entry parses, e.g. 12Nov1993 with
			// 0100 replaces the field with that date and time.
			if (dlg.isAccepted() && dlg.getTime().isDefined())
				field.setText(dlg.getTime().dateAndTime(4));
		}
		else if (src == okButton)
		{
			// A failed save leaves the dialog open with the user's entries.
			if (save())
				setVisible(false);
		}
		else if (src == cancelButton)
			setVisible(false);
		else
			updateEnabled();
	}

	/** Stores the window in the mode, which then updates its icons; false when times don't parse. */
	boolean save()
	{
		// In relative mode the fixed times aren't checked and the mode's stored ones stay as they
		// were.
		if (absoluteRadio.isSelected())
		{
			HecTime start = new HecTime(startField.getText().trim());
			HecTime end = new HecTime(endField.getText().trim());
			// greaterThan is strict, so equal start and end pass; a start of 0200 and an end of
			// 0100 on the same day is rejected.
			if (!start.isDefined() || !end.isDefined() || start.greaterThan(end))
			{
				RMAIO.postError(this, "Please enter a start time before the end time.");
				return false;
			}
			if (mode._startTime == null)
				mode._startTime = new HecTime();
			if (mode._endTime == null)
				mode._endTime = new HecTime();
			mode.setTimeWindow(start, end);
		}
		// The mode gets the chosen style, both spans with their unit indexes, and the update
		// interval, which is passed along with the lookback.
		mode.setUseRelativeTime(relativeRadio.isSelected());
		mode.setLookbackTime(((Integer) lookback.getValue()).intValue(), lookbackUnit.getSelectedIndex(),
				((Integer) update.getValue()).intValue());
		mode.setLookaheadTime(((Integer) lookahead.getValue()).intValue(), lookaheadUnit.getSelectedIndex());
		// Called last, after every setter, so the mode updates its icons from the complete new
		// window.
		mode.timeWindowChanged();
		return true;
	}
}
