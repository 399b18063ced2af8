package hec.dssgui.plugins.usgs;

import java.awt.Component;

import rma.awt.RmaJTable;

/**
 * A table of USGS stations, a row a station (see UsgsTableModel).
 */
public class StationTable extends RmaJTable
{
	public StationTable(Component parent)
	{
		super(parent);
	}
}
