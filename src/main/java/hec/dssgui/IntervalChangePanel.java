/*
 * Gathers a target regular interval and a time offset for converting time series, with the data
 * set list below them. Compute stays disabled until both inputs are valid, and only time series
 * containers are accepted into the list.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JSeparator;

/**
 * Options for converting time series to a regular interval: the new interval and an offset into
 * it, above the list of data sets.
 */
class IntervalChangePanel extends AbstractTabPanel
{
	final TransformTab transformTab;
	protected TimeIntervalPanel intervalPanel = new TimeIntervalPanel(1);
	protected TimeOffsetPanel offsetPanel = new TimeOffsetPanel();
	protected JLabel intervalLabel;

	IntervalChangePanel(TransformTab transformTab)
	{
		super(transformTab);
		this.transformTab = transformTab;
		// Rows 0 to 3 stack the interval, the offset, a separator and the list. The interval label
		// is kept so status messages can name it.
		intervalLabel = addField("New Interval:", 'N', intervalPanel, 0);
		addField("Time Offset:", 'T', offsetPanel, 1);
		addRow(new JSeparator(), 2, false);
		addRow(_dataSetListPanel, 3, true);
		ElementRowEditor listener = new ElementRowEditor(this);
		intervalPanel.addActionListener(listener);
		offsetPanel.addActionListener(listener);
		offsetPanel.addKeyListener(new ComputeEnableKeyListener(this));
	}

	public String getIntervalString()
	{
		return intervalPanel.getIntervalString();
	}

	public String getOffsetString()
	{
		return offsetPanel.getIntervalString();
	}

	@Override
	public boolean isComputable()
	{
		// The interval is checked before the offset, so the status line reports only the first
		// missing input before the base class runs its own checks.
		if (!intervalPanel.hasValidData()) {
			setStatusLineText("No ", intervalLabel, " selected.");
			return false;
		}
		if (!offsetPanel.hasValidData()) {
			setStatusLineText("No time offset entered.");
			return false;
		}
		return super.isComputable();
	}

	@Override
	protected boolean accepts(DataContainer dc)
	{
		return dc instanceof TimeSeriesContainer;
	}
}
