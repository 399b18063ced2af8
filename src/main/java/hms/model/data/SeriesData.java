package hms.model.data;

import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

import hms.Messages;

/**
 * A time series of the program's results for the plots. Results that no longer match their
 * models are marked expired, and their name says so.
 */
public class SeriesData extends TimeSeriesDataSet
{
	protected boolean expired;

	public SeriesData(TimeSeriesContainer timeSeries)
	{
		super(timeSeries);
	}

	public void setExpired(boolean expired)
	{
		if (this.expired != expired) {
			this.expired = expired;
			setChanged();
			notifyObservers();
		}
	}

	@Override
	public String getName()
	{
		String text = super.getName();
		return expired ? text + " (" + Messages.getMessage("ElemGraph_ExecutionExpired") + ")" : text;
	}
}
