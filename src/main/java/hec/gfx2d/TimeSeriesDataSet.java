package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * A time series to plot, made from a TimeSeriesContainer; drawn by TimeSeriesGlyph.
 */
public class TimeSeriesDataSet extends TimeSeriesDataSetBase {
	public TimeSeriesDataSet(TimeSeriesContainer timeSeries) {
		super(timeSeries);
	}
}
