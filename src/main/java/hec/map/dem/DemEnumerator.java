/*
 * Walks a DEM's elevation grid one column (profile) at a time, from its first row to its last,
 * keeping the current column, row and profile as shared state. nextElevation moves the cursor and
 * returns the value there. currentLocation and the four neighbour lookups read that same cursor,
 * so they are meaningful only after a nextElevation call. A row outside a profile's stored span
 * yields NEGATIVE_INFINITY. Stepping past the last column yields POSITIVE_INFINITY.
 */
package hec.map.dem;

import COM.objectspace.jgl.Array;

import hec.map.WorldPt;
import hec.map.WorldRect;

public class DemEnumerator
{
	protected	DemMap				_map = null;
	protected	WorldRect			_boundingBox = null;
	protected	Array				_profileSet = null;
	protected	int						_layer = 0;
	protected	int						_areaCols = 0;
	protected	int						_areaRows = 0;
	protected	int						_curCol = 0;
	/**
	 * Starts at -1 so that the first increment in nextElevation lands on row 0 of column 0.
	 */
	protected	int						_curRow = -1;
	protected	double				_mapResZ = Double.NEGATIVE_INFINITY;
	protected	double				_mapResY = Double.NEGATIVE_INFINITY;
	protected	double				_mapResX = Double.NEGATIVE_INFINITY;
	
	protected	ElevationProfile	_curProfile = null;

	public DemEnumerator( DemMap map, int dataSet, int layer )
	{
		_map = map;
		_boundingBox = map.getExtent();
		_areaCols = map.getAreaWidth();
		_areaRows = map.getAreaHeight();
		_mapResZ = _map.getResolutionZ();
		_mapResY = _map.getResolutionY();
		_mapResX = _map.getResolutionX();
		// The chosen profile array must hold at least _areaCols entries, because columns up to
		// _areaCols-1 are read by index.
		_profileSet = map.getProfiles()[dataSet];
				
		System.out.println("ProfileSet width  "+_profileSet.size());
		System.out.println("Area width  "+_areaCols);
		System.out.println("Area height "+_areaRows);
		
		_layer = layer;

		// Primes column 0, so an empty profile array fails here.
		_curProfile = (ElevationProfile) _profileSet.at(_curCol);
	}
	
	
	public boolean hasMoreElevations()
	{
		// With 2 columns and 2 rows this stays true through four calls, so the loop makes a fifth
		// call, which returns POSITIVE_INFINITY.
		if (_curCol >= _areaCols)
			return false;
		else
			return true;
	}
	
	
	
	
	public double nextElevation()
	{
		double returnVal = Double.NEGATIVE_INFINITY;
		int		offset = 0;
		int		adjOffset = 0;
		int		size = 0;

		_curRow++;

		// Past the last row, the cursor wraps to row 0 of the next column and loads that profile.
		if (_curRow >= _areaRows)
		{
			_curRow = 0;
			_curCol++;
			
			if (!hasMoreElevations())
				return Double.POSITIVE_INFINITY;
			
			_curProfile = (ElevationProfile) _profileSet.at(_curCol);
		}
		
		size = _curProfile.getSize(_layer);
		offset = _curProfile.getRowOff();
		// Each profile stores only rows rowOff through rowOff+size-1. For example, with rowOff 3
		// and size 5, row 5 reads index 2 and row 2 gives NEGATIVE_INFINITY.
		adjOffset = _curRow - offset;

		if ( (_curRow >= offset) && (_curRow <= (offset + (size-1))) )
		{
			returnVal = _curProfile.getElevation( _layer, adjOffset );
		}
		
		return returnVal;
	}
	
	
	
	public WorldPt currentLocation()
	{
		int		adjRow = 0;
		WorldPt	curLoc = new WorldPt();
		
		curLoc.e = _curProfile.getGpX();
		
		adjRow = _curRow - _curProfile.getRowOff();
		
		// Northing grows by one Y resolution step per stored row above the profile's base point.
		curLoc.n = _curProfile.getGpY() + (adjRow * _mapResY);

		return curLoc;
	}
	
	
	
	public double northElevation()
	{
		double returnVal = Double.NEGATIVE_INFINITY;
		int	offset = 0;

		
		offset = _curProfile.getRowOff();

		// North is row+1 in the same profile.
		if ( ((_curRow+1) >= offset) && ((_curRow+1) <= (offset + (_curProfile.getSize(_layer)-1))) )
		{
			int		adjOffset = 0;

			adjOffset = _curRow - offset;
			returnVal = _curProfile.getElevation( _layer, adjOffset+1 );
		}

		
		return returnVal;
	}
	


	public double southElevation()
	{
		double returnVal = Double.NEGATIVE_INFINITY;
		int	offset = 0;

		offset = _curProfile.getRowOff();

		// South is row-1, bounded by the same stored span.
		if ( ((_curRow-1) >= offset) && ((_curRow-1) <= (offset + (_curProfile.getSize(_layer)-1))) )
		{
			int		adjOffset = 0;

			adjOffset = _curRow - offset;
			returnVal = _curProfile.getElevation( _layer, adjOffset-1 );
		}

		
		return returnVal;
	}
	
	
	
	public double westElevation()
	{
		double returnVal = Double.NEGATIVE_INFINITY;
		int	offset = 0;

		
		// Column 0 has no western neighbour, and the last column has no eastern one.
		if (_curCol > 0)
		{
			ElevationProfile	westProfile = (ElevationProfile) _profileSet.at(_curCol-1);

			offset = westProfile.getRowOff();

			if ( (_curRow >= offset) && (_curRow <= (offset + (westProfile.getSize(_layer)-1))) )
			{
				int		adjOffset = 0;

				adjOffset = _curRow - offset;
				returnVal = westProfile.getElevation( _layer, adjOffset );
			}
		}

		
		return returnVal;
	}
	

	public double eastElevation()
	{
		double returnVal = Double.NEGATIVE_INFINITY;
		int	offset = 0;

		
		if (_curCol < (_areaCols-1) )
		{
			ElevationProfile	eastProfile = (ElevationProfile) _profileSet.at(_curCol+1);

			offset = eastProfile.getRowOff();

			if ( (_curRow >= offset) && (_curRow <= (offset + (eastProfile.getSize(_layer)-1))) )
			{
				int		adjOffset = 0;

				adjOffset = _curRow - offset;
				returnVal = eastProfile.getElevation( _layer, adjOffset );
			}
		}

		
		return returnVal;
	}
	

}
