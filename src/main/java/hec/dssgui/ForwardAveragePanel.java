/*
 * Panel of the smoothing tab for a forward moving average. It holds the count to average over and
 * the data set list. The compute button can be used only once a count is typed and the inherited
 * checks pass.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JSeparator;

import rma.awt.RMAIntegerField;

/**
 * Options for a forward moving average: the number of values (each with those before it) to
 * average over.
 */
class ForwardAveragePanel extends AbstractTabPanel
{
	final SmoothingTab smoothingTab;
	protected RMAIntegerField numberField = new RMAIntegerField();
	protected JLabel numberLabel;

	ForwardAveragePanel(SmoothingTab smoothingTab)
	{
		super(smoothingTab);
		this.smoothingTab = smoothingTab;
		// An average needs at least two values.
		numberField.setMinValue(2);
		numberLabel = addField("Number to Average Over:", 'N', numberField, 0);
		addRow(new JSeparator(), 1, false);
		addRow(_dataSetListPanel, 2, true);
		numberField.addKeyListener(new ComputeEnableKeyListener(this));
	}

	public int getNumberToAverage()
	{
		return numberField.getValue();
	}

	@Override
	public boolean isComputable()
	{
		// An empty field fails before the inherited checks run.
		if (numberField.getText().trim().length() == 0) {
			setStatusLineText("No ", numberLabel, " entered.");
			return false;
		}
		return super.isComputable();
	}

	@Override
	protected boolean accepts(DataContainer dc)
	{
		// Only time series containers are accepted.
		return dc instanceof TimeSeriesContainer;
	}
}
