/*
 * Builds one of two editors on a single panel, a frequency storm or an optimization trial, chosen
 * by the constructor; storm being null marks the trial variant. Each constructor calls startForm,
 * adds label and component rows with row, then fills them from the model with showStorm or
 * showObjective. applyChanges reads every field back into the storm or the trial's location, ORs
 * the setters' status codes, and redisplays the model. Display updates go through later, which
 * runs at once when asked to or on the event thread, and otherwise hands the work on to be queued.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.table.DataTable;
import hms.model.ModelManager;
import hms.model.data.FieldTypes;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ObjectiveFunctionType;
import hms.model.optimization.OptimizeLocation;
import hms.model.optimization.OptimizerKind;
import hms.model.precip.BasinModel;
import hms.model.precip.FreqBasedHypPrecip;

/**
 * Two editors built the same way, a form over an optional table. For a meteorologic model with a
 * frequency storm: the exceedence probability, the conversion to and from annual series, the
 * storm's duration, interval, peak position and area, and the depth of each duration up to the
 * storm's. For an optimization trial: its objective function, search method, tolerance, iteration
 * limit, time window and the missing flow allowed.
 */
public class GateTabHandler extends BaseDataPanel {
	/** Durations of the depth table and storm, and time intervals, in minutes. */
	static final int[] DURATIONS = { 5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080, 14400 };
	/**
	 * The interval box lists these in order, so index i of the box stands for INTERVALS[i];
	 * minutes and selectSpan rely on that.
	 */
	static final int[] INTERVALS = { 1, 2, 3, 4, 5, 6, 10, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440 };
	/**
	 * Offered in this order as their toString text, and a selection is matched back by that text.
	 */
	static final ObjectiveFunctionType[] OBJECTIVES = { ObjectiveFunctionType.PEAK_WEIGHTED_RMS,
			ObjectiveFunctionType.SUM_SQUARED_RESIDUALS, ObjectiveFunctionType.SUM_ABS_RESIDUALS,
			ObjectiveFunctionType.PEAK_FLOW_PERCENT_ERROR, ObjectiveFunctionType.VOLUME_PERCENT_ERROR,
			ObjectiveFunctionType.TIME_WEIGHTED_RMS, ObjectiveFunctionType.SUM_SQUARED_LOGS };

	/**
	 * Set only by the storm constructor.
	 */
	protected BasinModel basin;
	/**
	 * Null in the trial variant; getElementName, applyChanges and refreshFromModel branch on it.
	 */
	protected FreqBasedHypPrecip storm;
	/**
	 * Set only by the trial constructor.
	 */
	protected ModelContext trial;
	protected ModelManager manager;
	/**
	 * The trial's location; showObjective and applyChanges skip their work when it is null.
	 */
	protected OptimizeLocation location;
	protected JLabel nameLabel;

	protected ModifiableTextField frequencyField;
	protected ModifiableComboBox fromAnnualBox;
	protected ModifiableComboBox toAnnualBox;
	protected ModifiableComboBox durationBox;
	protected ModifiableComboBox intervalBox;
	protected ModifiableTextField peakField;
	protected ModifiableTextField areaField;
	/**
	 * Replaced on each updateHyetograph; while it is null, applyChanges leaves the depths alone.
	 */
	protected DataTable depthTable;
	protected JScrollPane depthScroll;
	/**
	 * Created only in the storm constructor and released by dispose.
	 */
	private FlowGageListener stormListener;

	protected ModifiableComboBox objectiveBox;
	protected ModifiableComboBox searchBox;
	protected ModifiableTextField toleranceField;
	protected ModifiableTextField iterationsField;
	protected ModifiableTextField startDateField;
	protected ModifiableTextField startTimeField;
	protected ModifiableTextField endDateField;
	protected ModifiableTextField endTimeField;
	protected ModifiableTextField missingField;

	/**
	 * Holds the label and component rows; startForm creates it, so it must run before any row
	 * call.
	 */
	private JPanel form;
	private TableLayout layout;

	/**
	 * The precipitation tab of a meteorologic model using a frequency storm.
	 */
	public GateTabHandler(BasinModel model) {
		basin = model;
		// The model's precipitation method must be a frequency storm, or the cast throws.
		storm = (FreqBasedHypPrecip) model.getPrecipMethod();
		startForm(11, "Met_Name", model.getName());
		frequencyField = row("Frequency_Exceedence", number());
		fromAnnualBox = row("Frequency_FromAnnual", combo("Frequency_Yes", "Frequency_No"));
		toAnnualBox = row("Frequency_ToAnnual", combo("Frequency_Yes", "Frequency_No"));
		durationBox = row("Frequency_Duration", choices(DURATIONS));
		intervalBox = row("Frequency_Interval", choices(INTERVALS));
		peakField = row("Frequency_PeakPosition", number());
		areaField = row("Frequency_Area", number());
		// The depth table is not part of the form: it sits in this scroll pane in the centre, and
		// updateHyetograph swaps its view.
		depthScroll = new JScrollPane();
		depthScroll.setPreferredSize(new Dimension(200, 150));
		add(depthScroll, BorderLayout.CENTER);
		// Fields are filled before the duration listener is added, so the first selection of a
		// duration cannot trigger apply.
		showStorm();
		stormListener = new FlowGageListener(this, this, storm);
		// a duration chosen gives the depth table its rows at once
		durationBox.addItemListener(e -> {
			// Applies only on a selection that differs from the storm's duration; a redisplay
			// selects the stored duration, compares equal and applies nothing.
			if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED
					&& minutes(durationBox, DURATIONS) != storm.getTotalDuration().getIntValue())
				apply();
		});
	}

	/**
	 * The objective function tab of an optimization trial.
	 */
	public GateTabHandler(ModelContext trial, ModelManager model) {
		this.trial = trial;
		manager = model;
		// The result may still be null, which showObjective and applyChanges check.
		location = trial.getOptimizeLocation(true);
		startForm(10, "OBJ_Name", trial.getName());
		Vector<String> objectives = new Vector<String>();
		// The box lists OBJECTIVES in array order.
		for (int i = 0; i < OBJECTIVES.length; i++)
			objectives.add(OBJECTIVES[i].toString());
		objectiveBox = row("OBJ_Function", combo(objectives));
		Vector<String> kinds = new Vector<String>();
		// Every optimizer kind, in enum order.
		for (OptimizerKind kind : OptimizerKind.values())
			kinds.add(kind.toString());
		searchBox = row("OBJ_Search", combo(kinds));
		toleranceField = row("OBJ_Tolerance", number());
		iterationsField = row("OBJ_Iterations", number());
		startDateField = row("OBJ_StartDate", text());
		startTimeField = row("OBJ_StartTime", text());
		endDateField = row("OBJ_EndDate", text());
		endTimeField = row("OBJ_EndTime", text());
		missingField = row("OBJ_MissingFlow", number());
		showObjective();
	}

	/**
	 * Lays out two columns, labels and components; only the component column is given weight, and
	 * the form goes to the top of a BorderLayout so that the depth scroll can take the centre.
	 */
	private void startForm(int rows, String nameKey, String name) {
		layout = new TableLayout(rows, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setInsets(12, 4, 4, 4);
		form = new JPanel(layout);
		setLayout(new BorderLayout());
		add(form, BorderLayout.NORTH);
		nameLabel = new JLabel(name);
		row(nameKey, nameLabel);
	}

	/**
	 * Rows appear in call order. A component other than a label is enabled only if isEditable is
	 * true at build time; later changes are not reflected.
	 */
	private <T extends JComponent> T row(String key, T component) {
		form.add(label(key));
		form.add(component);
		if (!(component instanceof JLabel))
			component.setEnabled(isEditable());
		return component;
	}

	/**
	 * A free text field used for the trial's dates and times.
	 */
	private static ModifiableTextField text() {
		return new ModifiableTextField("", FieldTypes.NAME.getType());
	}

	/**
	 * Items are span labels in array order, so the selected index maps back into the same array.
	 */
	private static ModifiableComboBox choices(int[] minutes) {
		Vector<String> items = new Vector<String>();
		for (int i = 0; i < minutes.length; i++)
			items.add(spanLabel(minutes[i]));
		return combo(items);
	}

	/**
	 * A time span in minutes as the text the boxes show, e.g. 15 Minutes, 2 Hours or 1 Day.
	 */
	static String spanLabel(int minutes) {
		// Below 60 the count is minutes; below 1440 it is whole hours by integer division, e.g.
		// 360 gives 6 with the plural hours text; from 1440 it is days, e.g. 1440 gives 1 with the
		// singular day text and 10080 gives 7 days.
		if (minutes < 60)
			return minutes + " " + Messages.getMessage("Frequency_Minutes");
		if (minutes < 1440)
			return minutes / 60 + " " + Messages.getMessage(minutes == 60 ? "Frequency_Hour" : "Frequency_Hours");
		return minutes / 1440 + " " + Messages.getMessage(minutes == 1440 ? "Frequency_Day" : "Frequency_Days");
	}

	/**
	 * No selection (index -1) gives 0 minutes, which applyChanges passes on to the storm.
	 */
	private static int minutes(ModifiableComboBox box, int[] spans) {
		int i = box.getSelectedIndex();
		return i < 0 ? 0 : spans[i];
	}

	/**
	 * Selects only when the value is one of the spans; any other duration leaves the box's current
	 * selection as it is.
	 */
	private static void selectSpan(ModifiableComboBox box, int[] spans, int minutes) {
		for (int i = 0; i < spans.length; i++)
			if (spans[i] == minutes)
				select(box, spanLabel(minutes));
	}

	private static void selectFlag(ModifiableComboBox box, boolean flag) {
		select(box, Messages.getMessage(flag ? "Frequency_Yes" : "Frequency_No"));
	}

	/**
	 * True only when the selected item equals the Yes text; no selection gives false.
	 */
	private static boolean flag(ModifiableComboBox box) {
		return Messages.getMessage("Frequency_Yes").equals(box.getSelectedItem());
	}

	public String getElementName() {
		return storm != null ? basin.getName() : trial.getName();
	}

	/**
	 * Most rows are refreshed on the calling thread; the area and the depth table run on the event
	 * thread or are queued.
	 */
	final void showStorm() {
		nameLabel.setText(basin.getName());
		updateStorm(true);
		updateFlag(true);
		// Set directly, without going through later like the other rows.
		selectFlag(fromAnnualBox, storm.isConvertFromAnnual());
		updateStormSize(true);
		updateDepth(true);
		updateIndexPrecipitation(true);
		updateDistribution();
		updateHyetograph();
	}

	/**
	 * With now true, r runs on the calling thread; otherwise it runs at once on the event thread
	 * or goes to the one-argument later.
	 */
	private void later(Runnable r, boolean now) {
		if (now || SwingUtilities.isEventDispatchThread())
			r.run();
		else
			later(r);
	}

	/** Shows the conversion to an annual series. */
	public void updateFlag(boolean now) {
		later(() -> selectFlag(toAnnualBox, storm.isConvertToAnnual()), now);
	}

	/** Shows the position of the peak, in percent of the duration. */
	public void updateIndexPrecipitation(boolean now) {
		later(() -> peakField.resetText(FormPanel.text(storm.getPercentBeforePeak())), now);
	}

	/** Shows the storm's duration; the depth table follows it. */
	public void updateStormSize(boolean now) {
		later(() -> selectSpan(durationBox, DURATIONS, storm.getTotalDuration().getIntValue()), now);
	}

	/** Shows the storm's area. */
	public void updateDistribution() {
		later(() -> areaField.resetText(FormPanel.text(storm.getStormSize())), false);
	}

	/** Shows the time interval. */
	public void updateDepth(boolean now) {
		later(() -> selectSpan(intervalBox, INTERVALS, storm.getTimeInterval().getIntValue()), now);
	}

	/** Shows the exceedence probability. */
	public void updateStorm(boolean now) {
		later(() -> frequencyField.resetText(FormPanel.text(storm.getExceedenceFrequency())), now);
	}

	/** Shows the depths: one row a standard duration up to the storm's. */
	public void updateHyetograph() {
		later(() -> {
			HecDoubleArray depths = storm.getDepths();
			int rows = depths.numberElements();
			Object[][] data = new Object[rows][2];
			for (int i = 0; i < rows; i++) {
				// Row i is labelled with DURATIONS[i]; rows beyond the list reuse the last entry,
				// 14400 minutes, shown as 10 days.
				data[i][0] = spanLabel(DURATIONS[Math.min(i, DURATIONS.length - 1)]);
				// Undefined depths show as empty cells, which applyChanges reads back as
				// undefined.
				data[i][1] = depths.element(i).isDefined() ? depths.element(i).toString() : "";
			}
			String depth = Messages.getMessage("Frequency_Depth_L") + " ("
					+ Messages.getMessage(basin.getUnitSystem() == 1 ? "Frequency_Depth_US" : "Frequency_Depth_SI") + ")";
			// Each call builds a new table, so edits not yet applied in the old one are discarded.
			depthTable = new DataTable(this, data, new String[] { Messages.getMessage("Frequency_Duration_L"), depth });
			depthTable.configureColumns();
			// Only the depth column can be edited; the rows follow the storm's depth array and
			// cannot be added or removed.
			depthTable.setColumnEditable(false, 0);
			depthTable.setColumnEditable(isEditable(), 1);
			depthTable.setInsertAllowed(false);
			depthTable.setDeleteAllowed(false);
			depthTable.setAppendAllowed(false);
			depthScroll.setViewportView(depthTable);
		}, false);
	}

	final void showObjective() {
		nameLabel.setText(trial.getName());
		// Without a location only the name is shown, and the fields keep their text.
		if (location == null)
			return;
		select(objectiveBox, location.getObjectiveFunction().getType().toString());
		select(searchBox, location.getOptimizer().getKind().toString());
		toleranceField.resetText(Double.toString(location.getOptimizer().getTolerance()));
		iterationsField.resetText(Integer.toString(location.getOptimizer().getMaxIterations()));
		HecTime start = location.getStart();
		HecTime end = location.getEnd();
		// An undefined start or end shows as empty date and time fields, which store then treats
		// as unchanged unless text is typed.
		startDateField.resetText(start.isDefined() ? start.date() : "");
		startTimeField.resetText(start.isDefined() ? start.time() : "");
		endDateField.resetText(end.isDefined() ? end.date() : "");
		endTimeField.resetText(end.isDefined() ? end.time() : "");
		missingField.resetText(FormPanel.text(location.getMissingFlow()));
	}

	/**
	 * Calls the setter only for non-empty text that differs from the model's shown text, so a
	 * cleared or unchanged field leaves the model alone. It returns 0 in every case and so never
	 * adds to the status.
	 */
	private static int store(ModifiableTextField field, String current, java.util.function.Consumer<String> setter) {
		String s = field.getText().trim();
		if (s.length() > 0 && !s.equals(current))
			setter.accept(s);
		return 0;
	}

	@Override
	public boolean applyChanges() {
		// Setter codes are ORed; any nonzero code makes the result false, but the remaining fields
		// are still applied.
		int status = 0;
		if (storm != null) {
			status |= storm.setExceedenceFrequency(parse(frequencyField.getText()));
			storm.setConvertFromAnnual(flag(fromAnnualBox));
			storm.setConvertToAnnual(flag(toAnnualBox));
			// Durations and intervals are passed as minute counts, or 0 when nothing is selected.
			status |= storm.setTotalDuration(new HecDouble(minutes(durationBox, DURATIONS)));
			status |= storm.setTimeInterval(new HecDouble(minutes(intervalBox, INTERVALS)));
			status |= storm.setPercentBeforePeak(parse(peakField.getText()));
			status |= storm.setStormSize(areaField.getText().trim());
			if (depthTable != null) {
				// Ends any open cell edit before the cells are read.
				depthTable.stopEditing(true);
				// Starts from the stored depths, so only indices present in both the table and the
				// array are overwritten; with 5 rows and 7 depths, the last 2 keep their values.
				HecDoubleArray depths = new HecDoubleArray(storm.getDepths());
				for (int i = 0; i < depthTable.getRowCount() && i < depths.numberElements(); i++) {
					String s = depthTable.getCellText(i, 1).trim();
					depths.set(i, s.length() == 0 ? new HecDouble() : parse(s));
				}
				status |= storm.setDepths(depths);
			}
			// Redisplays from the model so the fields show what it now holds.
			showStorm();
		} else if (location != null) {
			// Set only when its text differs, so an unchanged choice keeps the current objective
			// function.
			if (!objectiveBox.getSelectedItem().equals(location.getObjectiveFunction().getType().toString()))
				location.setObjectiveFunction((String) objectiveBox.getSelectedItem());
			// The search method is set every time, changed or not.
			location.setOptimizerKind((String) searchBox.getSelectedItem());
			String tolerance = toleranceField.getText().trim();
			// Non-numeric text flags failure and leaves the tolerance; otherwise store compares
			// with Double.toString, so 1e-2 against a stored 0.01 is set again.
			if (tolerance.length() > 0 && !parse(tolerance).isDefined())
				status |= 1;
			else
				store(toleranceField, Double.toString(location.getOptimizer().getTolerance()),
						s -> location.setTolerance(parse(s).value()));
			String iterations = iterationsField.getText().trim();
			// A decimal passes the check and the cast truncates it, e.g. 25.7 gives 25 iterations.
			if (iterations.length() > 0 && !parse(iterations).isDefined())
				status |= 1;
			else
				store(iterationsField, Integer.toString(location.getOptimizer().getMaxIterations()),
						s -> location.setMaxIterations((int) parse(s).value()));
			HecTime start = location.getStart();
			HecTime end = location.getEnd();
			// Dates and times go to the model as text, each only when non-empty and changed.
			store(startDateField, start.isDefined() ? start.date() : "", location::setStartDate);
			store(startTimeField, start.isDefined() ? start.time() : "", location::setStartTime);
			store(endDateField, end.isDefined() ? end.date() : "", location::setEndDate);
			store(endTimeField, end.isDefined() ? end.time() : "", location::setEndTime);
			// The missing flow text goes to the location as typed, and its status joins the
			// others.
			status |= location.setMissingFlowText(missingField.getText().trim());
			showObjective();
		}
		return status == 0;
	}

	/**
	 * The number in a field; text that is no number gives an undefined value, which the model
	 * refuses.
	 */
	private static HecDouble parse(String s) {
		// Text that is no number, such as abc, gives an undefined HecDouble instead of an
		// exception.
		try {
			return new HecDouble(Double.parseDouble(s.trim()));
		} catch (NumberFormatException e) {
			return new HecDouble();
		}
	}

	@Override
	public void refreshFromModel() {
		// Redisplays whichever variant this panel is.
		later(() -> {
			if (storm != null)
				showStorm();
			else
				showObjective();
		});
	}

	@Override
	public void dispose() {
		// Only the storm variant has a listener to release.
		if (stormListener != null) {
			stormListener.dispose();
			stormListener = null;
		}
		super.dispose();
	}
}
