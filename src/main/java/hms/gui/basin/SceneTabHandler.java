/*
 * Edits a control specification: its description, its start and end as separate date and time
 * texts, and a time interval picked from a fixed list. showValues copies the model into the
 * fields. applyChanges writes back only the values that differ and then shows the model again.
 * refreshFromModel defers that display. The interval list is built from INTERVALS in order, so a
 * list index maps straight to a minute count.
 */
package hms.gui.basin;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;

import hec.heclib.util.HecTime;
import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.data.FieldTypes;
import hms.model.optimization.ControlModel;

/**
 * The tab of a control specification: its description, the start and end of the time window and
 * the time interval.
 */
public class SceneTabHandler extends BaseDataPanel {
	/**
	 * The time intervals offered, in minutes.
	 */
	static final int[] INTERVALS = { 1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440 };

	protected ControlModel control;
	protected JLabel nameField;
	protected ModifiableTextField descriptionField;
	protected ModifiableTextField startDateField;
	protected ModifiableTextField startTimeField;
	protected ModifiableTextField endDateField;
	protected ModifiableTextField endTimeField;
	protected ModifiableComboBox intervalBox;

	public SceneTabHandler(ControlModel control) {
		this.control = control;
		buildLayout();
	}

	/**
	 * The name of an interval: "15 Minutes", "1 Hour", "1 Day".
	 */
	static String intervalName(int minutes) {
		// Days are tested before hours, so 1440 gives 1 Day and 2880 gives 2 Days rather than
		// hours. 120 fails the day test and gives 2 Hours, and 90 fails both tests and gives 90
		// Minutes.
		if (minutes >= 1440 && minutes % 1440 == 0)
			return MessageFormat.format(Messages.getMessage(minutes == 1440 ? "Control_Interval_Day" : "Control_Interval_Days"), minutes / 1440);
		if (minutes >= 60 && minutes % 60 == 0)
			return MessageFormat.format(Messages.getMessage(minutes == 60 ? "Control_Interval_Hour" : "Control_Interval_Hours"), minutes / 60);
		return MessageFormat.format(Messages.getMessage(minutes == 1 ? "Control_Interval_Minute" : "Control_Interval_Minutes"), minutes);
	}

	public void buildLayout() {
		nameField = new JLabel(control.getName());
		descriptionField = new ModifiableTextField("", FieldTypes.DESCRIPTION.getType());
		startDateField = new ModifiableTextField("", FieldTypes.NAME.getType());
		startTimeField = new ModifiableTextField("", FieldTypes.NAME.getType());
		endDateField = new ModifiableTextField("", FieldTypes.NAME.getType());
		endTimeField = new ModifiableTextField("", FieldTypes.NAME.getType());
		// The entries follow the order of INTERVALS, and applyChanges relies on that order to turn
		// the selected index into minutes.
		Vector<String> intervals = new Vector<String>();
		for (int i = 0; i < INTERVALS.length; i++)
			intervals.add(intervalName(INTERVALS[i]));
		intervalBox = combo(intervals);
		showValues();

		formLayout(7, 2);
		add(label("Control_Name"));
		add(nameField);
		add(label("Control_Description"));
		add(descriptionField);
		add(label("Control_StartDate"));
		add(startDateField);
		add(label("Control_StartTime"));
		add(startTimeField);
		add(label("Control_EndDate"));
		add(endDateField);
		add(label("Control_EndTime"));
		add(endTimeField);
		add(label("Control_Interval"));
		add(intervalBox);
		// Only the editing controls follow the model's writability; the name label is never
		// disabled.
		boolean editable = control.isWritable();
		descriptionField.setEnabled(editable);
		startDateField.setEnabled(editable);
		startTimeField.setEnabled(editable);
		endDateField.setEnabled(editable);
		endTimeField.setEnabled(editable);
		intervalBox.setEnabled(editable);
	}

	final void showValues() {
		nameField.setText(control.getName());
		String description = control.getDescription();
		descriptionField.resetText(description == null ? "" : description);
		HecTime start = control.getStartTime();
		HecTime end = control.getEndTime();
		// A start or end that is absent or undefined shows as blank date and time fields.
		startDateField.resetText(start != null && start.isDefined() ? start.date() : "");
		startTimeField.resetText(start != null && start.isDefined() ? start.time() : "");
		endDateField.resetText(end != null && end.isDefined() ? end.date() : "");
		endTimeField.resetText(end != null && end.isDefined() ? end.time() : "");
		// A stored interval of zero or less is shown as 60 minutes, that is, 1 Hour.
		select(intervalBox, intervalName(control.getInterval() > 0 ? control.getInterval() : 60));
	}

	/**
	 * The name of the control specification the tab shows.
	 */
	public String getElementName() {
		return control.getName();
	}

	@Override
	public boolean isEditable() {
		return control.isWritable();
	}

	/**
	 * Stores the description, the start and end, and the interval. A start or end that cannot be
	 * read, or an end not after the start, is not stored and makes the result false.
	 */
	@Override
	public boolean applyChanges() {
		if (!descriptionField.getText().equals(text(control.getDescription())))
			control.setDescription(descriptionField.getText());
		HecTime start = new HecTime(startDateField.getText(), startTimeField.getText());
		HecTime end = new HecTime(endDateField.getText(), endTimeField.getText());
		// An end equal to or before the start fails this check. Neither time is then stored, but
		// the description and interval still are.
		boolean valid = start.isDefined() && end.isDefined() && start.lessThan(end);
		if (valid) {
			// Each time is written only when it differs from the stored one.
			if (start.notEqualTo(control.getStartTime()))
				control.setStartTime(start);
			if (end.notEqualTo(control.getEndTime()))
				control.setEndTime(end);
		}
		int index = intervalBox.getSelectedIndex();
		// An index of -1 means nothing is selected, and the stored interval is then left
		// unchanged.
		if (index >= 0 && INTERVALS[index] != control.getInterval())
			control.setInterval(INTERVALS[index]);
		// After a rejected time, showing the values again puts the stored times back into the
		// fields.
		showValues();
		return valid;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
