package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JSeparator;

/**
 * Options for converting regular time series to irregular ones: the block size they are stored
 * in, above the list of data sets.
 */
class RegularToIrregularPanel extends AbstractTabPanel
{
	final TransformTab transformTab;
	protected TimeIntervalPanel blockPanel = new TimeIntervalPanel(2);
	protected JLabel blockLabel;

	RegularToIrregularPanel(TransformTab transformTab)
	{
		super(transformTab);
		this.transformTab = transformTab;
		blockLabel = addField("Block Size:", 'B', blockPanel, 0);
		addRow(new JSeparator(), 1, false);
		addRow(_dataSetListPanel, 2, true);
		blockPanel.addActionListener(new ElementRowEditor(this));
	}

	/** The irregular block size, such as "IR-MONTH". */
	public String getIntervalString()
	{
		return blockPanel.getIntervalString();
	}

	@Override
	public boolean isComputable()
	{
		if (!blockPanel.hasValidData()) {
			setStatusLineText("No ", blockLabel, " selected.");
			return false;
		}
		return super.isComputable();
	}

	@Override
	protected boolean accepts(DataContainer dc)
	{
		return dc instanceof TimeSeriesContainer && ((TimeSeriesContainer) dc).interval > 0;
	}
}
