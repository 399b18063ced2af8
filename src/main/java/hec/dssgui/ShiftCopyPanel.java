package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JSeparator;

/**
 * Options for shifting (or copying) time series in time: the time to move them by, above the
 * list of data sets.
 */
class ShiftCopyPanel extends AbstractTabPanel
{
	final TransformTab transformTab;
	protected TimeOffsetPanel shiftPanel = new TimeOffsetPanel(false);
	protected JLabel shiftLabel;

	ShiftCopyPanel(TransformTab transformTab, String operation)
	{
		super(transformTab);
		this.transformTab = transformTab;
		shiftLabel = addField(operation + " by:", 'B', shiftPanel, 0);
		addRow(new JSeparator(), 1, false);
		addRow(_dataSetListPanel, 2, true);
		ComputeEnableKeyListener listener = new ComputeEnableKeyListener(this);
		shiftPanel.addKeyListener(listener);
	}

	/** The time to move by, such as "-6Hour". */
	public String getShiftString()
	{
		return shiftPanel.getIntervalString();
	}

	@Override
	public boolean isComputable()
	{
		if (getShiftString().length() == 0) {
			setStatusLineText("No time to ", shiftLabel, " entered.");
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
