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

	@Override
	public void setSelectedDataContainer(DataContainer dc)
	{
		super.setSelectedDataContainer(dc);
		_dataSetListPanel.setSelectedDataContainer(dc);
	}

	/** Computable when data sets are chosen in the list. */
	@Override
	public boolean isComputable()
	{
		return _dataSetListPanel.isComputable();
	}
}
