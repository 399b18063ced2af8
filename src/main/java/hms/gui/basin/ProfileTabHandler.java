package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hec.heclib.util.HecTime;

import hms.gui.editor.ModifiableTextField;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.Gage;
import hms.model.data.TimeWindow;

/**
 * The tab of a time window of a time-series gage: the start and the end date and time of the
 * records shown in the table and graph tabs beside it.
 */
public class ProfileTabHandler extends BaseDataPanel {
	protected Gage gage;
	protected TimeWindow window;
	protected JLabel nameField;
	protected ModifiableTextField startDateField;
	protected ModifiableTextField startTimeField;
	protected ModifiableTextField endDateField;
	protected ModifiableTextField endTimeField;
	private TextChangeForwarder gageListener;

	public ProfileTabHandler(Gage gage, TimeWindow window) {
		this.gage = gage;
		this.window = window;
		nameField = new JLabel(gage.getName());
		startDateField = new ModifiableTextField("", FieldTypes.NAME.getType());
		startTimeField = new ModifiableTextField("", FieldTypes.NAME.getType());
		endDateField = new ModifiableTextField("", FieldTypes.NAME.getType());
		endTimeField = new ModifiableTextField("", FieldTypes.NAME.getType());
		showValues();
		formLayout(5, 2);
		add(label("GTW_Gage"));
		add(nameField);
		add(label("GTW_StartDate"));
		add(startDateField);
		add(label("GTW_StartTime"));
		add(startTimeField);
		add(label("GTW_EndDate"));
		add(endDateField);
		add(label("GTW_EndTime"));
		add(endTimeField);
		gageListener = new TextChangeForwarder(this, this, gage);
	}

	final void showValues() {
		HecTime start = window.getStartTime();
		HecTime end = window.getEndTime();
		startDateField.resetText(start.isDefined() ? start.date() : "");
		startTimeField.resetText(start.isDefined() ? start.time() : "");
		endDateField.resetText(end.isDefined() ? end.date() : "");
		endTimeField.resetText(end.isDefined() ? end.time() : "");
	}

	public String getElementName() {
		return gage != null ? gage.getName() : nameField.getText();
	}

	@Override
	public boolean isEditable() {
		return gage != null;
	}

	/**
	 * Told when the gage named is removed: the window can no longer be edited.
	 */
	public void removeEntry(String name) {
		if (gage == null || !hms.model.data.ModelSettings.getInstance().equals(gage.getName(), name))
			return;
		gage = null;
		SwingUtilities.invokeLater(() -> {
			startDateField.setEnabled(false);
			startTimeField.setEnabled(false);
			endDateField.setEnabled(false);
			endTimeField.setEnabled(false);
		});
	}

	/**
	 * Moves the window to the dates and times entered.
	 * @return false when they are no valid times or the gage refuses them
	 */
	@Override
	public boolean applyChanges() {
		HecTime start = new HecTime(window.getStartTime());
		HecTime end = new HecTime(window.getEndTime());
		HecTime newStart = new HecTime();
		HecTime newEnd = new HecTime();
		if (newStart.set(startDateField.getText().trim(), startTimeField.getText().trim()) != 0
				|| newEnd.set(endDateField.getText().trim(), endTimeField.getText().trim()) != 0)
			return false;
		int status = 0;
		if (newStart.value() != start.value() || newEnd.value() != end.value()) {
			// through the manager, which tells its watchers (the project tree) of the new times
			DataCache.getTimeSeriesManager().setTimeWindows(gage.getName(), gage.getGageType(), start, end, newStart, newEnd);
			status = window.getStartTime().equalTo(start) && window.getEndTime().equalTo(end) ? -1 : 0;
		}
		showValues();
		return status == 0;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}

	@Override
	public void dispose() {
		if (gageListener != null) {
			gageListener.detach();
			gageListener = null;
		}
		super.dispose();
	}
}
