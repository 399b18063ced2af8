package hec.map.dem;

import java.io.Serializable;

/**
 * One profile record of a DEM: a column of elevations running north from the ground point
 * (gpX, gpY). Elevations are kept as [layer][index] integers and read as the local datum plus the
 * integer times the map's Z resolution.
 */
public class ElevationProfile implements Serializable
{
	DemMap _map;
	int _row, _col, _xCount, _yCount;
	double _gpX, _gpY, _datum;
	int[][] _elevations = new int[0][0];

	public ElevationProfile(DemMap map, int row, int col, int xCount, int yCount, double gpX, double gpY,
		double datum, double minElevation, double maxElevation)
	{
		_map = map;
		_row = row;
		_col = col;
		_xCount = xCount;
		_yCount = yCount;
		_gpX = gpX;
		_gpY = gpY;
		_datum = datum;
	}

	public void setElevations(int[][] elevations)
	{
		_elevations = elevations;
	}

	public double getGpX()
	{
		return _gpX;
	}

	public double getGpY()
	{
		return _gpY;
	}

	/** The map row of this profile's first elevation, counted from the south edge of the extent. */
	public int getRowOff()
	{
		return (int)Math.round((_gpY - _map.getExtent().s) / _map.getResolutionY());
	}

	public int getSize(int layer)
	{
		return layer >= 0 && layer < _elevations.length ? _elevations[layer].length : 0;
	}

	/** Negative infinity outside the profile. */
	public double getElevation(int layer, int index)
	{
		if (index < 0 || index >= getSize(layer)) return Double.NEGATIVE_INFINITY;
		double resZ = _map.getResolutionZ();
		if (!(resZ > 0)) resZ = 1.0;
		return _datum + _elevations[layer][index] * resZ;
	}
}
