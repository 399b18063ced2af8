/*
 * Collects options for a centered moving average over time series: an odd window length and two
 * check boxes the caller reads through the getters. The panel is enabled only when the selected
 * data set is a TimeSeriesContainer, and a compute needs an odd number of at least 3 as well as
 * data sets chosen in the inherited list.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JSeparator;

import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;

/**
 * Options for a centered (or olympic) moving average: the odd number of values to average over,
 * whether only windows of valid values give a value, and whether the ends average fewer values.
 */
class CenteredAveragePanel extends AbstractTabPanel
{
	final SmoothingTab smoothingTab;
	protected RMAIntegerField numberField = new RMAIntegerField();
	protected RmaJCheckBox onlyValidCheck = new RmaJCheckBox("Only valid values");
	protected RmaJCheckBox useReducedCheck = new RmaJCheckBox("Use reduced number of values at the ends");
	protected JLabel numberLabel;

	CenteredAveragePanel(SmoothingTab smoothingTab)
	{
		super(smoothingTab);
		this.smoothingTab = smoothingTab;
		numberField.setInputVerifier(new OddIntegerVerifier(smoothingTab));
		numberLabel = addField("Number to Average Over:", 'N', numberField, 0);
		addRow(onlyValidCheck, 1, false);
		addRow(useReducedCheck, 2, false);
		addRow(new JSeparator(), 3, false);
		// The data set list takes the last row and the spare height.
		addRow(_dataSetListPanel, 4, true);
		numberField.addKeyListener(new ComputeEnableKeyListener(this));
	}

	public int getNumberToAverage()
	{
		return numberField.getValue();
	}

	public boolean getOnlyValidOption()
	{
		return onlyValidCheck.isSelected();
	}

	public boolean getUseReducedOption()
	{
		return useReducedCheck.isSelected();
	}

	@Override
	public boolean isComputable()
	{
		// Rejects an empty field, a value below 3 or an even value: 5 passes, while 1 and 4 fail;
		// only then does the list's own check run.
		if (numberField.getText().trim().length() == 0 || numberField.getValue() < 3
				|| numberField.getValue() % 2 == 0) {
			setStatusLineText("No odd ", numberLabel, " of 3 or more entered.");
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
