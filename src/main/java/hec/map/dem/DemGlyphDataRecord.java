/*
 * Keeps DEM glyph settings only through ElevationGlyphDataRecord. read0 and write0 just delegate
 * to the superclass and add no fields.
 */
package hec.map.dem;

import hec.map.ElevationGlyphDataRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public class DemGlyphDataRecord extends ElevationGlyphDataRecord implements Cloneable
{

	public DemGlyphDataRecord()
	{
		super();
	}
	
	
    protected void read0( String appName, String userName, BufferedReader br) 
    {
    	super.read0( appName, userName, br );
    }
    

    protected void write0( BufferedWriter bw ) throws IOException
    {
    	super.write0( bw );
    }
    
    
}
