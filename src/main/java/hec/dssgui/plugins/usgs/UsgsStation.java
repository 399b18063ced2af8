package hec.dssgui.plugins.usgs;

import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A USGS gage: its site number, the pathname parts its data is stored under, the period of record
 * the service reports for it, whether it is checked for retrieval, and the data last retrieved.
 */
public class UsgsStation
{
	public static final String DEFAULT_F_PART = "USGS";

	protected String _stationId = "";
	protected String _aPart = "";
	protected String _bPart = "";
	protected String _fPart = DEFAULT_F_PART;
	protected String _availableStart = "";
	protected String _availableEnd = "";
	protected boolean _checked = false;
	/** The data of the current request is stored in the data file. */
	protected boolean _dataRetrieved = false;
	protected List<TimeSeriesContainer> _timeSeriesContainers = new ArrayList<TimeSeriesContainer>();

	public UsgsStation()
	{
	}

	public UsgsStation(String stationId, String aPart, String bPart, String fPart)
	{
		setStationId(stationId);
		_aPart = aPart == null ? "" : aPart.trim();
		_bPart = bPart == null ? "" : bPart.trim();
		setFPart(fPart);
	}

	public String getStationId()
	{
		return _stationId;
	}

	public void setStationId(String stationId)
	{
		_stationId = stationId == null ? "" : stationId.trim();
	}

	/**
	 * The location (B part): the one given, else the site number.
	 */
	public String getLocation()
	{
		return _bPart.length() > 0 ? _bPart : _stationId;
	}

	public void setFPart(String fPart)
	{
		_fPart = fPart == null || fPart.trim().length() == 0 ? DEFAULT_F_PART : fPart.trim();
	}

	public List<TimeSeriesContainer> getTimeSeriesContainers()
	{
		return _timeSeriesContainers;
	}

	public void setTimeSeriesContainers(List<TimeSeriesContainer> containers)
	{
		_timeSeriesContainers = containers;
	}
}
