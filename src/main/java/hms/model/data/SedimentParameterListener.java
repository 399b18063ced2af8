package hms.model.data;

import hec.heclib.grid.GridData;
import hec.heclib.util.intContainer;

/**
 * One grid read ahead by a GridProducer: the grid of one time step and the status of its read,
 * waiting in the queue of its grid record.
 */
public class SedimentParameterListener
{
	final DataItem source;
	final GridData grid;
	final int status;

	public SedimentParameterListener(DataItem source, GridData grid, intContainer status)
	{
		this.source = source;
		this.grid = grid;
		this.status = (status == null) ? -1 : status.value;
	}
}
