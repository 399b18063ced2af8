package hec.dssgui;

import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import rma.awt.RmaJCheckBox;

/**
 * Options for generating data pairs: the time series whose values at the same times as those of
 * the selected one give the y values, and whether the pairs are sorted by value.
 */
class ScheduledScriptPanel extends AbstractDataSetPanel
{
	protected RmaJCheckBox sortedCheck;

	ScheduledScriptPanel(GeneralTab tab)
	{
		super(tab);
		setInputClass(TimeSeriesContainer.class);
		setOutputClass(TimeSeriesContainer.class);
		setLabel("Time Series for Y values:", 'Y');
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();
		sortedCheck = new RmaJCheckBox("Sort pairs by value", true);
		sortedCheck.setMnemonic('S');
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 5, 5);
		add(sortedCheck, c);
	}

	public boolean isSortedByValue()
	{
		return sortedCheck.isSelected();
	}
}
