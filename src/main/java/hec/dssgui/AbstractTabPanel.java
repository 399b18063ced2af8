package hec.dssgui;

import hec.io.DataContainer;

import java.util.Vector;

import rma.awt.RMAJList;

/**
 * Options panel on a math tab with its own list of the data sets to compute on (which the
 * subclass lays out where it wants).
 */
public abstract class AbstractTabPanel extends ComputablePanel
{
	protected MathPanel.DataSetListPanel _dataSetListPanel;

	public AbstractTabPanel(MathPanel tab)
	{
		super(tab);
		_dataSetListPanel = tab.new DataSetListPanel();
	}

	public RMAJList getDataSetList()
	{
		return _dataSetListPanel.getDataSetList();
	}

	public Vector getSelectedDataSets()
	{
		return _dataSetListPanel.getSelectedDataSets();
	}

	public int[] getSelectedIndices()
	{
		return _dataSetListPanel.getSelectedIndices();
	}

	@Override
	public void setDataContainers(Vector dataContainers)
	{
		_dataSetListPanel.setDataContainers(dataContainers);
	}

	/** The panel is enabled for the data sets it accepts. */
	@Override
	public void setSelectedDataContainer(DataContainer dc)
	{
		setEnabled(accepts(dc));
		_dataSetListPanel.setSelectedDataContainer(dc);
	}

	/** Whether the panel works on a data set selected in the window; any by default. */
	protected boolean accepts(DataContainer dc)
	{
		return dc != null;
	}

	/** The list is shown and hidden with the panel. */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (_dataSetListPanel != null)
			_dataSetListPanel.setVisible(visible);
	}

	/** Computable when data sets are chosen in the list. */
	@Override
	public boolean isComputable()
	{
		return _dataSetListPanel.isComputable();
	}
}
