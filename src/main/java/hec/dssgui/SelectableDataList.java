package hec.dssgui;

import java.awt.Dimension;

import rma.awt.RMAJList;
import rma.awt.RMAListModel;

/** The list of independent time series of a HydraulicState panel. */
final class SelectableDataList extends RMAJList
{
	final HydraulicState panel;

	SelectableDataList(HydraulicState panel, RMAListModel model)
	{
		super(model);
		this.panel = panel;
	}

	/** Keeps the list's width, at a height of 100 pixels. */
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		Dimension d = super.getPreferredScrollableViewportSize();
		d.height = 100;
		return d;
	}
}
