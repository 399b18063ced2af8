package hec.map.aidem;

import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.IOException;

/**
* Base class for the ArcView ASCII Grid format and the Floating point binary format.
*/  

public abstract class AiDemBaseMap extends MapObject implements ElevationMap,GridMap
{

    
/**
* Contains elevation data for each cell in the grid
*/
protected float[] _data;
    
/**
* Number of columns in the grid
*/
protected int _numcol = 0;
    
/**
* Number of rows in the grid
*/
protected int _numrow = 0;
    
/**
* The numeric value for the size of each cell in the grid
*/
protected double _cellsize = 1;
    
/**
* The lower left corner of the grid coordinates in world coordinates
*/
protected WorldPt _lowerLeftCorner;
    
/**
* Maximum elevation
*/
protected float _maxElev = -Float.MAX_VALUE;
    
/**
* Minimum elevation
*/
protected float _minElev = Float.MAX_VALUE;
    
/**
* No data value
*/
protected float _nodata = -9999;
    
/**
* Creates new Map object
*/
public AiDemBaseMap(MapIdentifier mapIdentifier)
{
    super(mapIdentifier);
}

public AiDemBaseMap(String path)
{
    super(path);
}

public AiDemBaseMap()
{
    super();
}
    
/**
* Loads the Map feature (called typically by a thread)
* Doesn't do anything in this clas
*/
public void load()
{
}

/**
* Unloads the Map feature and releases memory
* Doesn't do anything in this class
*/
public void unload()
{
}
    
/**
* Returns the area height (usually in number of cells)
* @return the area height in unit of choice.
*/
public int getAreaHeight()
{
    return _numrow;
}  

public int getAreaWidth()
{
    return _numcol;
}  

public double getResolutionX()
{
    return _cellsize;
}
    
public double getResolutionY()
{
    return _cellsize;
}

public boolean supportsNoDataValue()
{
    return true;
}

public float[] getData()
{
    return _data;
}

/**
 * The cell size as a rect anchored at the origin, with the same value on both axes.
 */
public WorldRect getGridCellSize()
{
    WorldRect rect = new WorldRect();
    rect.w=0;
    rect.s=0;
    rect.e=_cellsize;
    rect.n=_cellsize;
    return rect;
}

/**
* Resets the internal state of the class
*/
protected  void init()
{
    _data=null;
    _numcol=0;
    _numrow=0;
    _cellsize=1;
    _lowerLeftCorner=null;
    _nodata = -9999;
    _minElev = Float.MAX_VALUE;
    _maxElev = -Float.MAX_VALUE;
    _loaded = false;
    
}

    /**
     * Float.MAX_VALUE marks the minimum as not yet computed. The scan runs on the first call and
     * again whenever no cell has lowered it.
     */
    public double getMinimumElevation()
    {
        if (_minElev==Float.MAX_VALUE)
        {
            updateElevationRange();
        }
        return _minElev;
    }
    
    public double getMaximumElevation()
    {
        if (_maxElev==-Float.MAX_VALUE)
        {
            updateElevationRange();
        }
        return _maxElev;
    }
    
    /**
     * Cells equal to the no-data value are skipped. The range persists between calls, and init()
     * resets both fields.
     */
    private  void updateElevationRange()
    {
        if (_data==null) return;
        
        for (int i=0;i<_data.length;i++)
        {
            if (_data[i] != _nodata)
            {
                if (_minElev > _data[i]) _minElev=_data[i]; 
                if (_maxElev < _data[i]) _maxElev=_data[i]; 
            }
        }
    }

    public double getNoDataValue()
    {
        return _nodata;
    }

	public abstract void loadHeader();
	public abstract boolean fillArray(float[] values, int cellPosition, int startingRecord, int totalCells)
			throws IOException;
	
	public WorldPt cellToWorldPt(int row,int col)
	{
		WorldPt result= new WorldPt();
		// Rows and columns count from the lower left corner. With cellsize 30, row 2 and col 3
		// give east llx+90 and north lly+60.
		result.e = col * getResolutionX() + _lowerLeftCorner.e;
		result.n = row * getResolutionY() + _lowerLeftCorner.n;
		return result;
	}

	public WorldPt cellToWorldPt(int recordNumber)
	{
		// Record numbers run row by row. With width 100, record 205 is row 2, col 5.
		int row = (int)(recordNumber / this.getAreaWidth());
		int col = recordNumber - (row * this.getAreaWidth());
		// The data starts with the northern row, so flip the row to count from the bottom.
		return cellToWorldPt(_numrow - 1 - row,col);
	}

	public float getElevation(WorldPt pt)
	{
		
		// Negative infinity means no value: nothing is loaded, the point is outside the extent, or
		// the index is past the data.
		if((_data==null) || (_lowerLeftCorner==null)) {
			return Float.NEGATIVE_INFINITY;
		}
		
		if(_extent != null && _extent.contains(pt)) {
			int col = Math.min(_numcol - 1, (int)((pt.e - _lowerLeftCorner.e) / _cellsize));
			// The row is counted down from the top, matching the data order, which starts with the
			// northern row.
			int row = _numrow - 1 - Math.min(_numrow - 1, (int)((pt.n - _lowerLeftCorner.n) / _cellsize));
			if(((row*_numcol) + col) >= _data.length )
			{
				return Float.NEGATIVE_INFINITY;
			}
			float elev = _data[(row*_numcol) + col];
			return elev;
		}
  

		return Float.NEGATIVE_INFINITY;
	}
}
