package hec.dssgui;

import hec.heclib.grid.GridData;

/**
 * A grid shown in a GridInfoFrame, with its pathname.
 */
class GridEntry
{
	final GridInfoFrame frame;
	final String pathname;
	final GridData grid;

	GridEntry(GridInfoFrame frame, String pathname, GridData grid)
	{
		this.frame = frame;
		this.pathname = pathname;
		this.grid = grid;
	}
}
