/*
 * Maps a date range onto an integer slider. fillForm turns start, end and current into slider
 * steps of the chosen increment, and getSelectedDate turns the slider value back into start plus
 * value times step. The label follows each slider change. The setters only store values, so
 * fillForm must run after them and before the dialog is shown; it also packs and places the
 * dialog. OK sets canceled to false and any other button sets it to true.
 */
package com.ixnebex.editors;

import com.ixnebex.util.I18n;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * Picks a date between a start and an end with a slider moving by minutes (1), hours (2) or days
 * (3). Modal: after setVisible(true) returns, isCanceled and getSelectedDate tell the answer.
 */
public class DateSliderSelector extends RMAJDialog
{
	/**
	 * Step size in HecTime value units, indexed by increment; index 0 also gives 1.
	 */
	private static final int[] MINUTES = {1, 1, 60, 1440};

	private final HecTime start = new HecTime();
	private final HecTime end = new HecTime();
	private final HecTime current = new HecTime();
	private final JSlider slider = new JSlider();
	private final JLabel dateLabel = new JLabel(" ", SwingConstants.CENTER);
	private boolean displayYear = true;
	private int step = 1;
	private boolean canceled = true;

	public DateSliderSelector(Frame parent)
	{
		super(parent, true);
		buildControls();
	}

	public DateSliderSelector(Dialog parent)
	{
		super(parent, true);
		buildControls();
	}

	private void buildControls()
	{
		setTitle(I18n.getI18n("DateSliderSelector.Title").getText());
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(e -> {
			canceled = e.getID() != ButtonCmdPanel.OK;
			setVisible(false);
		});
		slider.addChangeListener(e -> showDate());
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(dateLabel, BorderLayout.NORTH);
		getContentPane().add(slider, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public void setStartDate(HecTime t)
	{
		start.set(t);
	}

	public void setEndDate(HecTime t)
	{
		end.set(t);
	}

	public void setCurrentDate(HecTime t)
	{
		current.set(t);
	}

	public void setDisplayYear(boolean b)
	{
		displayYear = b;
	}

	/** 1 minutes, 2 hours, 3 days. */
	public void setTimeIncrement(int increment)
	{
		// Out-of-range increments are clamped: values below 0 act as 0, giving a step of 1, and
		// values above 3 act as days.
		step = MINUTES[Math.max(0, Math.min(3, increment))];
	}

	/** Sets the slider to the range and the current date. */
	public void fillForm()
	{
		// Counts whole steps only; for example, a range of 2,900 with a step of 1,440 gives a
		// maximum of 2, so the last 20 before the end can't be reached. An end before the start
		// gives 0.
		int steps = Math.max(0, (end.value() - start.value()) / step);
		slider.setMinimum(0);
		slider.setMaximum(steps);
		// An undefined current date puts the slider at the start; a date outside the range is
		// clamped to the nearer end.
		int at = current.isDefined() ? (current.value() - start.value()) / step : 0;
		slider.setValue(Math.max(0, Math.min(steps, at)));
		showDate();
		pack();
		setLocationRelativeTo(getParent());
	}

	private void showDate()
	{
		HecTime t = getSelectedDate();
		String text = t.dateAndTime();
		// Without the year, the label is the first five characters of date(4) followed by the hour
		// and minutes.
		dateLabel.setText(displayYear ? text : t.date(4).substring(0, 5) + " " + t.hourMinutes());
	}

	public HecTime getSelectedDate()
	{
		HecTime t = new HecTime();
		t.set(start.value() + slider.getValue() * step);
		return t;
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public void setVisible(boolean visible)
	{
		if (visible)
			canceled = true;
		super.setVisible(visible);
	}
}
