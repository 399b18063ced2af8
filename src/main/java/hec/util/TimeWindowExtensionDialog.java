/*
 * Lets the user set the start, end, interval and number of values of a regular time window.
 * Editing a time or the interval recomputes the count from the two times, and editing the count
 * moves the end to match. The updating flag stops these two paths from triggering each other when
 * one writes the other's field. The constructor selects the interval, fills both times and derives
 * the count; after the modal dialog closes, callers read isCanceled and the getters, which parse
 * the fields again.
 */
package hec.util;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Sets the times a regular series is extended to: start, end, interval and number of values,
 * kept consistent (the number follows the times; the end follows the number).
 */
public class TimeWindowExtensionDialog extends RMAJDialog
{
	/**
	 * Interval choices in minutes, added to the combo in this order, so a combo index is also an
	 * index into this array.
	 */
	static final int[] INTERVALS = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440, 10080};

	/** The start, end, interval and number of values of the window. */
	final class TimePanel extends JPanel
	{
		final RmaJTextField startField = new RmaJTextField(16);
		final RmaJTextField endField = new RmaJTextField(16);
		final JComboBox intervalCombo = new JComboBox();
		final JSpinner rowsSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
		/**
		 * True while a handler writes a field, so the listener that write fires returns at once
		 * instead of recomputing the other field back.
		 */
		private boolean updating;

		TimePanel()
		{
			super(new GridBagLayout());
			int[] status = new int[1];
			for (int i = 0; i < INTERVALS.length; i++)
				intervalCombo.addItem(Heclib.getEPartFromInterval(INTERVALS[i], status));
			String[] labels = {"Start:", "End:", "Interval:", "Number of values:"};
			java.awt.Component[] comps = {startField, endField, intervalCombo, rowsSpinner};
			for (int i = 0; i < labels.length; i++)
			{
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridy = i;
				gbc.anchor = GridBagConstraints.WEST;
				gbc.insets = RMAInsets.insets(5, 5, 0, 5);
				add(new JLabel(labels[i]), gbc);
				gbc.gridx = 1;
				add(comps[i], gbc);
			}
			startField.addFocusListener(new TimePanelFocusListener(this));
			endField.addFocusListener(new TimePanelEndFocusListener(this));
			intervalCombo.addActionListener(new TimePanelIntervalListener(this));
			rowsSpinner.addChangeListener(new TimePanelRowsListener(this));
		}

		int interval()
		{
			// A combo with no selection reports -1, which is clamped to the first interval.
			return INTERVALS[Math.max(0, intervalCombo.getSelectedIndex())];
		}

		HecTime start()
		{
			return new HecTime(startField.getText().trim());
		}

		HecTime end()
		{
			return new HecTime(endField.getText().trim());
		}

		/** A time changed: the number of values follows. */
		void timeChanged()
		{
			HecTime s = start(), e = end();
			// Undefined or reversed times leave the count as it was.
			if (updating || !s.isDefined() || !e.isDefined() || s.greaterThan(e))
				return;
			updating = true;
			// The count includes both ends, one more than the number of intervals between them: 4
			// intervals from start to end give 5 values.
			rowsSpinner.setValue(Integer.valueOf(s.computeNumberIntervals(e, interval()) + 1));
			updating = false;
		}

		void intervalChanged()
		{
			timeChanged();
		}

		/** The number of values changed: the end follows. */
		void rowsChanged()
		{
			HecTime s = start();
			if (updating || !s.isDefined())
				return;
			updating = true;
			// increment changes s itself, so s becomes the new end; n values span n - 1 intervals
			// from the start.
			s.increment(((Integer) rowsSpinner.getValue()).intValue() - 1, interval());
			// Written in the same format the constructor uses, so both fields parse alike.
			endField.setText(s.dateAndTime(4));
			updating = false;
		}
	}

	final TimePanel timePanel = new TimePanel();
	/**
	 * Stays true unless OK succeeds, so closing the window any other way counts as canceled.
	 */
	boolean _canceled = true;

	public TimeWindowExtensionDialog(Frame parent, HecTime start, HecTime end, int intervalMinutes)
	{
		super(parent, "Extend Time Window", true);
		// An interval missing from the table leaves the combo on its default selection.
		for (int i = 0; i < INTERVALS.length; i++)
		{
			if (INTERVALS[i] == intervalMinutes)
				timePanel.intervalCombo.setSelectedIndex(i);
		}
		timePanel.startField.setText(start.dateAndTime(4));
		timePanel.endField.setText(end.dateAndTime(4));
		// Derives the count from the given times; setting the text does not fire the focus
		// listeners.
		timePanel.timeChanged();
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new TimeWindowExtensionButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(timePanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/** OK: accepted when the start is a valid time before the end. */
	void OKpressed()
	{
		HecTime s = timePanel.start(), e = timePanel.end();
		if (!s.isDefined() || !e.isDefined() || s.greaterThan(e))
		{
			RMAIO.postError(this, "Please enter a valid start before a valid end.");
			return;
		}
		// Equal start and end pass this check, which gives a single value.
		_canceled = false;
		setVisible(false);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public HecTime getStartTime()
	{
		return timePanel.start();
	}

	public HecTime getEndTime()
	{
		return timePanel.end();
	}

	public int getInterval()
	{
		return timePanel.interval();
	}
}
