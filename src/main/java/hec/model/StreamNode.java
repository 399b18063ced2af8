package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

/**
 * A point on a stream: its place as a fraction of the stream's length from the upstream end
 * (the stream coordinate, 0 upstream to 1 downstream), its map location, its station and the
 * junction it may join. A default station is the distance up from the downstream end.
 */
public class StreamNode extends NamedType
{
	protected WorldPt _location = new WorldPt();
	protected double _streamCoord = 0.0;
	protected double _station = 0.0;
	protected boolean _defaultStation = true;
	protected transient StreamElement _stream;
	protected transient StreamJunction _junction;

	public StreamNode()
	{
	}

	public StreamElement getStream()
	{
		return _stream;
	}

	public void setStream(StreamElement stream)
	{
		_stream = stream;
	}

	public StreamJunction getJunction()
	{
		return _junction;
	}

	public void setJunction(StreamJunction junction)
	{
		_junction = junction;
	}

	/** The location itself, so changing it moves the node. */
	public WorldPt getLocation()
	{
		return _location;
	}

	public void setLocation(WorldPt location)
	{
		_location.init(location);
	}

	public double getStreamCoord()
	{
		return _streamCoord;
	}

	public void setStreamCoord(double coord)
	{
		_streamCoord = coord;
	}

	public boolean isDefaultStation()
	{
		return _defaultStation;
	}

	public void setDefaultStation(boolean defaultStation)
	{
		_defaultStation = defaultStation;
	}

	/** The set station, or with default stationing the distance up from the downstream end. */
	public double getStation()
	{
		if (_defaultStation && _stream != null) return (1.0 - _streamCoord) * _stream.getLength();
		return _station;
	}

	public void setStation(double station)
	{
		_station = station;
	}
}
