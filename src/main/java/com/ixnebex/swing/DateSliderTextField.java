/*
 * A text field for a date that opens a slider-based date selector as its chooser. Callers set
 * start, end and current times; the current time is written into the text by setText(HecTime).
 * When the chooser opens, the start and end bound the selector and the text is parsed back to a
 * HecTime as its starting value. A static block maps the field's UI class id to the UI class named
 * there.
 */
package com.ixnebex.swing;

import com.ixnebex.editors.DateSliderSelector;

import hec.heclib.util.HecTime;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import rma.awt.DateChooserField;
import rma.awt.RmaJTextField;

public class DateSliderTextField extends RmaJTextField implements DateChooserField {

	DateSliderSelector selector = null;
	/**
	 * Picks which part of the date(4) string setText(HecTime) keeps; only 3, 4, 5, 7 and 9 change
	 * the text, and any other value leaves it as it is.
	 */
	int dateFormat = 9;
	HecTime startTime = new HecTime();
	HecTime endTime = new HecTime();
	HecTime currentTime = new HecTime();
	private boolean calendarEnabled = true;
	private boolean displayYear = true;
	/**
	 * Used only when none of the DEBUG_MINUTE, DEBUG_HOUR or DEBUG_DAY system properties is true.
	 */
	int timeIncrement = 1;

	static {
		UIManager.put("DateSliderUI", "rma.awt.plaf.basic.BasicDateFieldUI");
	}

	public void setStartTime(HecTime start) {
		startTime.set(start);
	}

	public void setEndTime(HecTime end) {
		endTime.set(end);
	}

	public void setCurrentTime(HecTime current) {
		currentTime.set(current);
		setText(currentTime);
	}

	@Override
	public boolean isCalenderToolEnabled() {
		return calendarEnabled;
	}

	@Override
	public String getUIClassID() {
		return "DateSliderUI";
	}

	@Override
	public void displayChooserDialog() {
		if ((isEditable()) && (isEnabled()) && (calendarEnabled)) {
			// The selector is created once, owned by the field's window, and reused each later
			// time the chooser opens.
			if (selector == null) {
				Window w = SwingUtilities.windowForComponent(this);
				if (w instanceof Frame) {
					selector = new DateSliderSelector((Frame) w);
				} else {
					selector = new DateSliderSelector((Dialog) w);
				}
			}
			HecTime start = getStartDate();
			HecTime end = getEndDate();
			selector.setStartDate(start);
			selector.setEndDate(end);
			HecTime current = new HecTime(getText());
			if (!current.isDefined()) {
				// text without a year: try the start year, then the end year
				current.set(getText() + start.year());
				if (current.lessThan(start)) {
					current.set(getText() + end.year());
				}
			}
			System.out.println("displayChooserDialog:current=" + current);
			selector.setCurrentDate(current);
			selector.setDisplayYear(displayYear);
			// Boolean.getBoolean reads system properties, so DEBUG_MINUTE=true overrides the
			// field's increment; minute wins over hour, and hour over day.
			if (Boolean.getBoolean("DEBUG_MINUTE")) {
				selector.setTimeIncrement(1);
			} else if (Boolean.getBoolean("DEBUG_HOUR")) {
				selector.setTimeIncrement(2);
			} else if (Boolean.getBoolean("DEBUG_DAY")) {
				selector.setTimeIncrement(3);
			} else {
				selector.setTimeIncrement(timeIncrement);
			}
			selector.fillForm();
			selector.setVisible(true);
			// A cancelled selection leaves the text unchanged.
			if (selector.isCanceled()) {
				return;
			}
			setText(selector.getSelectedDate());
		}
	}

	/** Sets the field text to the part of the date string selected by the date format */
	protected void setText(HecTime t) {
		String dateStr = t.date(4);
		switch (dateFormat) {
		case 3:
			this.setText(dateStr.substring(2, 5));
			super.setModified(true);
			break;
		case 4:
			this.setText(dateStr.substring(24, 28));
			super.setModified(true);
			break;
		case 5:
			this.setText(dateStr.substring(0, 5));
			super.setModified(true);
			break;
		case 7:
			this.setText(dateStr.substring(5, 9));
			super.setModified(true);
			break;
		case 9:
			this.setText(dateStr);
			super.setModified(true);
			break;
		}
	}

	public HecTime getStartDate() {
		return startTime;
	}

	public HecTime getEndDate() {
		return endTime;
	}

}
