package hec.dssgui;

import hec.gfx2d.G2dObject;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Makes the plot object that shows a data container.
 */
public class PlotUtilities
{
	/** A data set for a time series or paired data container; null for other kinds. */
	public static G2dObject createPlotDataObject(DataContainer dc)
	{
		if (dc instanceof TimeSeriesContainer)
			return new TimeSeriesDataSet((TimeSeriesContainer) dc);
		if (dc instanceof PairedDataContainer)
			return new PairedDataSet((PairedDataContainer) dc);
		return null;
	}
}
