package hms.gui.results;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ModelContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Summary of one element's results for a run (MODE_BASIN), an optimization trial (MODE_ELEMENT)
 * or a depth-area analysis (MODE_REACH): a header that names the run and its time window, the
 * computed values the subclass lays out in buildLayout, and a choice between depth and volume
 * for the totals. The panel rebuilds when the results change and marks them out of date while
 * they are recomputed.
 */
public abstract class SummaryPanel extends ElementResultPanel
{
	/** Totals shown as a depth over the area rather than as a volume. */
	protected boolean linearFlow;
	protected JPanel dataPanel;
	private OptionListener runListener;
	private SelectionNotifier trialListener;
	private SelectionListener analysisListener;

	public SummaryPanel(ResultData owner, int mode, String runName, String elementName)
	{
		this(owner, mode, runName, "", elementName);
	}

	public SummaryPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
		if (mode == ModelManager.MODE_BASIN)
		{
			ElementSet run = DataCache.getModel().getDataStore().getElementSet(runName);
			if (run != null) runListener = new OptionListener(this, run, this);
		}
		else if (mode == ModelManager.MODE_ELEMENT)
		{
			ModelContext trial = DataCache.getCalendarCache().findModel(runName);
			if (trial != null) trialListener = new SelectionNotifier(this, this, trial);
		}
		else if (mode == ModelManager.MODE_REACH)
		{
			DataSetListener analysis = DataCache.getSummaryCache().getBasinRecord(runName);
			if (analysis != null) analysisListener = new SelectionListener(this, this, analysis);
		}
	}

	/** Lays out the whole panel; called by the subclass constructor and on every rebuild. */
	protected abstract void buildLayout();

	/**
	 * The header: project, run and element names, the run's time window, when it was last
	 * computed (the label named "last_execute") and the choice of depth or volume for totals.
	 */
	protected JPanel createDataPanel()
	{
		dataPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 0, 2, 12);
		String runLabel = Messages.getMessage("ElementSum_Run");
		HecTime start = null;
		HecTime end = null;
		HecTime computed = null;
		boolean current = true;
		if (mode == ModelManager.MODE_BASIN)
		{
			ElementSet run = DataCache.getModel().getDataStore().getElementSet(runName);
			if (run != null)
			{
				if (run.getControlElement() != null)
				{
					start = run.getControlElement().getStartTime();
					end = run.getControlElement().getEndTime();
				}
				computed = run.getSettings().getExecutionTime();
				current = run.isAvailable();
			}
		}
		else if (mode == ModelManager.MODE_ELEMENT)
		{
			runLabel = Messages.getMessage("OPT_NN");
			ModelContext trial = DataCache.getCalendarCache().findModel(runName);
			if (trial != null)
			{
				start = trial.getStartTime();
				end = trial.getLocation(false) == null ? null : trial.getLocation(false).getEnd();
				computed = trial.getExecutionTime();
				current = trial.hasResults();
			}
		}
		else if (mode == ModelManager.MODE_REACH)
		{
			runLabel = Messages.getMessage("DepthArea_NN");
			DataSetListener analysis = DataCache.getSummaryCache().getBasinRecord(runName);
			if (analysis != null)
			{
				start = analysis.getStartTime();
				ElementSet run = DataCache.getModel().getDataStore().getElementSet(analysis.getRunName());
				if (run != null && run.getControlElement() != null)
					end = run.getControlElement().getEndTime();
				computed = analysis.getExecutionTime();
				current = analysis.isComputed();
			}
		}
		addRow(c, 0, Messages.getMessage("ElementSum_Project"), DataCache.getModel().getName(), null);
		addRow(c, 1, runLabel, runName, null);
		addRow(c, 2, Messages.getMessage("ElementSum_StartRun"), formatTime(start), null);
		addRow(c, 3, Messages.getMessage("ElementSum_EndRun"), formatTime(end), null);
		addRow(c, 4, Messages.getMessage("ElementSum_ExecutionTime"),
			current ? formatTime(computed) : Messages.getMessage("ElementSum_ExecutionExpired"), "last_execute");

		boolean si = unitSystem() == 2;
		JRadioButton linearButton = new JRadioButton(Messages.getMessage(si ? "Summary_Linear_SI" : "Summary_Linear_US"));
		JRadioButton volumeButton = new JRadioButton(Messages.getMessage(si ? "Summary_Volume_SI" : "Summary_Volume_US"));
		linearButton.addActionListener(new ShowTableAction(this));
		volumeButton.addActionListener(new HideTableAction(this));
		ButtonGroup group = new ButtonGroup();
		group.add(linearButton);
		group.add(volumeButton);
		linearButton.setSelected(linearFlow);
		volumeButton.setSelected(!linearFlow);
		c.gridx = 0;
		c.gridy = 5;
		dataPanel.add(new JLabel(Messages.getMessage("ElementSum_VolumeUnits") + ": "), c);
		JPanel buttons = new JPanel();
		buttons.add(linearButton);
		buttons.add(volumeButton);
		c.gridx = 1;
		dataPanel.add(buttons, c);
		return dataPanel;
	}

	private void addRow(GridBagConstraints c, int row, String label, String value, String name)
	{
		c.gridx = 0;
		c.gridy = row;
		dataPanel.add(new JLabel(label + ": "), c);
		c.gridx = 1;
		JLabel valueLabel = new JLabel(value);
		valueLabel.setName(name);
		dataPanel.add(valueLabel, c);
	}

	private static String formatTime(HecTime time)
	{
		return time == null || !time.isDefined() ? "" : ModelSettings.formatTime(time, false);
	}

	/** The unit system of the run's basin model, in which its results are shown. */
	protected int unitSystem()
	{
		BasinElement2 element = findElement();
		return element == null ? DataCache.getModel().getUnitSystem() : element.getUnitSystem();
	}

	/** The element's result series of the given data type code, or null. */
	protected static HmsTimeSeries seriesOf(BasinElement2 element, int code)
	{
		java.util.List list = element.getSeriesList();
		DataDescriptor type = DataDescriptor.fromCode(code);
		for (int i = 0; list != null && i < list.size(); i++)
		{
			HmsTimeSeries series = (HmsTimeSeries)list.get(i);
			if (series != null && type.equals(series.getType()))
			{
				return series;
			}
		}
		return null;
	}

	/** The drainage area above the element, or 0 when it is not known. */
	protected static double areaOf(BasinElement2 element)
	{
		return element.getTotalArea() != null && element.getTotalArea().isDefined()
			? element.getTotalArea().doubleValue() : 0;
	}

	/**
	 * Lays out the header and, for each data type code, the peak, its time and the total of the
	 * element's series; keys holds the three label keys of each code.
	 */
	protected void buildFlowLayout(int[] codes, String[][] keys)
	{
		BasinElement2 element = findElement();
		JPanel computed = null;
		if (element != null)
		{
			HmsTimeSeries[] series = new HmsTimeSeries[codes.length];
			for (int i = 0; i < codes.length; i++)
			{
				series[i] = seriesOf(element, codes[i]);
			}
			computed = createComputedPanel(series, keys, areaOf(element));
		}
		layoutComputed(computed);
	}

	/**
	 * Peak, time of peak and total of a flow series in the given unit system: {peak, time of the
	 * peak in minutes, total}. The total is a volume (AC-FT or 1000 M3), or, when linearFlow is set
	 * and the area is known, a depth over the area (IN or MM). Null when the series holds no
	 * values.
	 */
	protected static double[] flowStatistics(HmsTimeSeries series, double area, boolean linearFlow, int unitSystem)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		if (series == null)
		{
			return null;
		}
		series.read(tsc, false);
		if (tsc.numberValues < 1 || tsc.values == null)
		{
			return null;
		}
		for (int i = 0; i < tsc.numberValues; i++)
		{
			if (tsc.values[i] == -Float.MAX_VALUE)
			{
				tsc.values[i] = Double.NaN;
			}
		}
		HecDataConversion.convertUnits(tsc, unitSystem);
		double peak = Double.NEGATIVE_INFINITY;
		int peakTime = 0;
		// flows are instantaneous: the volume is the trapezoidal sum over the intervals
		double sum = 0;
		double previous = Double.NaN;
		for (int i = 0; i < tsc.numberValues; i++)
		{
			double q = tsc.values[i];
			if (Double.isNaN(q))
			{
				previous = Double.NaN;
				continue;
			}
			if (!Double.isNaN(previous))
			{
				sum += (previous + q) / 2.0;
			}
			previous = q;
			if (q > peak)
			{
				peak = q;
				peakTime = tsc.times[i];
			}
		}
		if (peak == Double.NEGATIVE_INFINITY)
		{
			return null;
		}
		int minutes = tsc.interval > 0 ? tsc.interval
			: tsc.numberValues > 1 ? tsc.times[1] - tsc.times[0] : 0;
		// flow times seconds: cubic feet to acre-feet, or cubic meters to 1000 cubic meters
		double total = unitSystem == 1 ? sum * minutes * 60.0 / 43560.0 : sum * minutes * 60.0 / 1000.0;
		if (linearFlow && area > 0)
		{
			// acre-feet over square miles to inches, 1000 cubic meters over square kilometers to mm
			total = unitSystem == 1 ? total * 12.0 / (area * 640.0) : total / area;
		}
		return new double[] {peak, peakTime, total};
	}

	/**
	 * The computed-results box: for each series a peak, its time and its total, or null when no
	 * series has values. Each entry of labels holds the peak, time and total labels' keys.
	 */
	protected JPanel createComputedPanel(HmsTimeSeries[] series, String[][] labels, double area)
	{
		int unitSystem = unitSystem();
		boolean si = unitSystem == 2;
		String flowUnits = Messages.getMessage(si ? "Summary_Flow_SI" : "Summary_Flow_US");
		String totalUnits = linearFlow && area > 0
			? Messages.getMessage(si ? "Summary_Flow_Linear_SI" : "Summary_Flow_Linear_US")
			: Messages.getMessage(si ? "Summary_Flow_Volume_SI" : "Summary_Flow_Volume_US");
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 0, 2, 12);
		int row = 0;
		for (int i = 0; i < series.length; i++)
		{
			double[] stats = flowStatistics(series[i], area, linearFlow, unitSystem);
			if (stats == null)
			{
				continue;
			}
			HecTime time = new HecTime();
			time.set((int)stats[1]);
			addValue(panel, c, row, 0, labels[i][0], format(stats[0]) + " (" + flowUnits + ")", "peak" + i);
			addValue(panel, c, row, 2, labels[i][1], ModelSettings.formatTime(time, false), "peak_time" + i);
			addValue(panel, c, row + 1, 0, labels[i][2], format(stats[2]) + " (" + totalUnits + ")", "total" + i);
			row += 2;
		}
		if (row == 0)
		{
			return null;
		}
		panel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(Messages.getMessage("RchSum_Computed")),
			BorderFactory.createEmptyBorder(4, 8, 4, 4)));
		return panel;
	}

	private static void addValue(JPanel panel, GridBagConstraints c, int row, int column, String key, String value, String name)
	{
		c.gridx = column;
		c.gridy = row;
		panel.add(new JLabel(Messages.getMessage(key) + " : "), c);
		c.gridx = column + 1;
		JLabel valueLabel = new JLabel(value);
		valueLabel.setName(name);
		panel.add(valueLabel, c);
	}

	static String format(double value)
	{
		return String.format("%.2f", value);
	}

	/** Stacks the header and the computed results, or a message when there are none. */
	protected void layoutComputed(JPanel computed)
	{
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(createDataPanel());
		if (computed != null)
		{
			add(computed);
		}
		else
		{
			add(new JLabel(Messages.getMessage("ResTS_NoResults")));
		}
		setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
	}

	/** Parameter adjustments: none for the summaries that have no adjusted parameters. */
	protected JPanel createAdjustmentsPanel()
	{
		return null;
	}

	/** The label of the given name inside the container, or null. */
	public JLabel findLabel(Container container, String name)
	{
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof JLabel && name.equals(children[i].getName()))
			{
				return (JLabel)children[i];
			}
			if (children[i] instanceof Container)
			{
				JLabel found = findLabel((Container)children[i], name);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Shows the totals as depths (true) or as volumes (false). */
	public void setTableView(boolean linear)
	{
		if (linearFlow != linear)
		{
			linearFlow = linear;
			refresh();
		}
	}

	public void rebuild()
	{
		buildLayout();
	}

	/** Rebuilds the panel from the current results, later on the event thread. */
	public void refresh()
	{
		SwingUtilities.invokeLater(new PanelRefreshTask(this));
	}

	/** Marks the shown results as out of date. */
	public void clear()
	{
		if (dataPanel != null)
		{
			SwingUtilities.invokeLater(new ExpiredLabelUpdater(this, dataPanel));
		}
	}

	/** Stops following the results; the window is closing. */
	public void cleanup()
	{
		setVisible(false);
		if (runListener != null)
		{
			runListener.detach();
			runListener = null;
		}
		if (trialListener != null)
		{
			trialListener.release();
			trialListener = null;
		}
		if (analysisListener != null)
		{
			analysisListener.release();
			analysisListener = null;
		}
		owner = null;
	}
}
