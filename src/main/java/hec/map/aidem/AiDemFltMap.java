package hec.map.aidem;

import hec.io.EndianInputStream;
import hec.io.HecFile;
import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
*
* MapObject that represents elevation data
* Loads a binary floating point elevation file.
*/  

public class AiDemFltMap extends AiDemBaseMap implements ElevationMap, GridMap, MapObjectInterface, Serializable
{
	/**
	 * The byte order is read from the header. "LSBFIRST" in any case selects the other reading
	 * mode; any other value, or none, keeps big-endian.
	 */
	private String byteOrder;
    /**
     * Creates new Map object
     */
    public AiDemFltMap(MapIdentifier mapIdentifier)
    {
        super(mapIdentifier);
        init();
    }
    
    /**
     * Creates new Map object
     */
    public AiDemFltMap(String path)
    {
        super(path);
        init();
    }
    
    /**
     * An empty constructor
     */
    public AiDemFltMap()
    {
    	super();
        init();
    }
    
    public void unload()
    {
        init();
    }
    
    /**
     * Loads the Map feature.  Should be called by a thread or some other
     * form of asynchronous loading mechanism.
     */
    public void load()
    {
        if(!_loaded) 
        {
            // _loaded stays false when loadBin failed, so the next load() reads the file again.
            loadBin(this._mapId.getFile());
            _loaded = _data != null;
        }
    }
    
    /**
     * Reads the .hdr file that accompanies the binary grid and sets the
     * grid size, cell size, lower left corner, no data value and byte order.
     */
    public void loadHeader()
    {		
		try
		{
			String filePath = _mapId.getFile().getPath();
			// The header file is the grid path with its extension replaced by .hdr.
			String headerFile = RMAIO.getPathNoExtension(filePath) + ".hdr";
			FileReader fr = new FileReader(new File(headerFile));
			BufferedReader br = new BufferedReader(fr);
			try
			{
				parseHeader(br);
			}
			finally
			{
				br.close();
			}
		}
		catch(Exception e)
		{
			// Header errors are only printed. Fields keep their init values, or whatever was
			// parsed before the failure.
			System.out.println(e);
		}	
	}

	private void parseHeader(BufferedReader br) throws IOException
	{
		String s;		
			
		_lowerLeftCorner = new WorldPt();
		// Each line is a keyword followed by a value, and unknown keywords are ignored. A blank
		// line makes nextToken throw, which ends parsing early.
		while((s=br.readLine()) != null)
		{	
			StringTokenizer st = new StringTokenizer(s);
			String token = st.nextToken();
			
			if(token.equals("ncols"))
				_numcol = RMAIO.parseInt(st.nextToken());
			else if(token.equals("nrows"))
				_numrow = RMAIO.parseInt(st.nextToken());
			else if(token.equals("cellsize"))
				_cellsize = RMAIO.parseDouble(st.nextToken());
			else if(token.equals("xllcorner"))
				_lowerLeftCorner.e = RMAIO.parseDouble(st.nextToken());
			else if(token.equals("yllcorner"))
				_lowerLeftCorner.n = RMAIO.parseDouble(st.nextToken());
			else if(token.equals("NODATA_value"))
				_nodata = RMAIO.parseFloat(st.nextToken());
			else if(token.equals("byteorder"))
				byteOrder = st.nextToken();
		}
		// The extent comes from the corner and the grid size. Corner (1000, 2000), cellsize 10, 50
		// cols and 20 rows give east 1500 and north 2200.
		_extent = new WorldRect( _lowerLeftCorner.e, _lowerLeftCorner.n, _lowerLeftCorner.e + _cellsize * _numcol, _lowerLeftCorner.n + _cellsize * _numrow );
	
	}




    public boolean fillArray(float[] buffer, int cellPosition, int startingRecord, int totalCells)
    throws IOException
    {
		// Once the grid is loaded, startingRecord is an index into _data rather than a file
		// offset.
		if(_data != null)
		{
			System.arraycopy(_data, startingRecord, buffer, cellPosition, totalCells);
			return true;
		}

		HecFile f = this.getMapIdentifier().getFile();
		if( f == null )
		{
			return false;
		}
		
		// The offset needs to be multiplied by 4 bytes = 32-bits
		byte[] shortSubset = f.getByteArray((int)(startingRecord * 4L) , (int)(totalCells * 4L) );
		ByteArrayInputStream bis = new ByteArrayInputStream(shortSubset);
		EndianInputStream eis = new EndianInputStream(bis);
		
		int endianType = 100; //default to BIGENDIAN	
		if("LSBFIRST".equalsIgnoreCase(byteOrder))
		{
			endianType = 200;
		}
		// Writes totalCells floats into buffer, starting at cellPosition.
		for(int i = cellPosition; i < (cellPosition + totalCells); i++ )
		{
		  buffer[i] = eis.readFloat(endianType);
		}
		
		return true;
    }


    
     /**
     * Loads the Binary Format HecFile and initializes the Dem data structures in memory.
     * @param f HecFile
     */
    public void loadBin(HecFile f)
    {
        try
        {
        	EndianInputStream eis = f.getEndianInputStream();
        	try
        	{
        	// The header must come first, since the byte order and grid size decide how the floats
        	// are read and how many.
        	loadHeader();
        	
			int endianType = 100; //default to BIGENDIAN	
			if("LSBFIRST".equalsIgnoreCase(byteOrder))
			{
				endianType = 200;
			}
			// The file is read from its first byte as exactly ncols*nrows floats, stored row by
			// row.
			_data = new float[(_numcol * _numrow)];
			for(int i = 0; i < (_numcol * _numrow); i++ )
			{
				_data[i] = eis.readFloat(endianType);
			}
        	}
        	finally
        	{
			eis.close();
        	}

        }
        catch(Exception e)
       {
            System.out.println(e);
            _data = null;
       }
    }

    /**
	 * Returns true if the given identifier equals this map's identifier.
	 * @param matchid
	 */
	public boolean mapIdentifierEquals(MapIdentifier matchid)
	{
		if(this.getMapIdentifier().equals(matchid))
		{
			return true;
		}
		if (matchid==null) return false;
		
		return false;
	}

}
