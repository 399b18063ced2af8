package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JSeparator;

import rma.awt.RMADecimalField;
import rma.awt.RmaJCheckBox;

/**
 * Options for screening with a minimum and maximum: the limits (a blank one is no limit), a
 * second, lower maximum above which values are questionable, whether values beyond the limits
 * become missing, and whether a value equal to a limit is beyond it.
 */
class MinMaxScreenPanel extends AbstractTabPanel
{
	final GeneralTab generalTab;
	protected RMADecimalField minField = new RMADecimalField();
	protected RMADecimalField maxField = new RMADecimalField();
	protected RMADecimalField secondaryMaxField = new RMADecimalField();
	protected RmaJCheckBox deleteBelowCheck = new RmaJCheckBox("Set values below the minimum to missing");
	protected RmaJCheckBox deleteAboveCheck = new RmaJCheckBox("Set values above the maximum to missing");
	protected RmaJCheckBox inclusiveCheck = new RmaJCheckBox("Values equal to a limit are beyond it");

	MinMaxScreenPanel(GeneralTab generalTab)
	{
		super(generalTab);
		this.generalTab = generalTab;
		addField("Minimum Value:", 'M', minField, 0);
		addField("Maximum Value:", 'X', maxField, 1);
		addField("Questionable above:", 'Q', secondaryMaxField, 2);
		addRow(deleteBelowCheck, 3, false);
		addRow(deleteAboveCheck, 4, false);
		addRow(inclusiveCheck, 5, false);
		addRow(new JSeparator(), 6, false);
		addRow(_dataSetListPanel, 7, true);
		ComputeEnableKeyListener listener = new ComputeEnableKeyListener(this);
		minField.addKeyListener(listener);
		maxField.addKeyListener(listener);
		secondaryMaxField.addKeyListener(listener);
	}

	public double getMinValue()
	{
		return GrainScaleBase.value(minField);
	}

	public double getMaxValue()
	{
		return GrainScaleBase.value(maxField);
	}

	public double getSecondaryMaxValue()
	{
		return GrainScaleBase.value(secondaryMaxField);
	}

	public boolean isDeleteBelow()
	{
		return deleteBelowCheck.isSelected();
	}

	public boolean isDeleteAbove()
	{
		return deleteAboveCheck.isSelected();
	}

	public boolean isScreenInclusive()
	{
		return inclusiveCheck.isSelected();
	}

	@Override
	public boolean isComputable()
	{
		if (minField.getText().trim().length() == 0 && maxField.getText().trim().length() == 0
				&& secondaryMaxField.getText().trim().length() == 0) {
			setStatusLineText("No minimum or maximum entered.");
			return false;
		}
		return super.isComputable();
	}

	/** Screening is for time series. */
	@Override
	protected boolean accepts(DataContainer dc)
	{
		return dc instanceof TimeSeriesContainer;
	}
}
