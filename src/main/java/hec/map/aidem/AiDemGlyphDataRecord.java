/*
 * Data record for the gridded elevation glyph; clone, read0 and write0 delegate unchanged, so it
 * holds exactly what ElevationGlyphDataRecord holds.
 */
package hec.map.aidem;

import hec.map.ElevationGlyphDataRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
* GlyphDataRecord for AiDemGlyph.
*/  

public class AiDemGlyphDataRecord extends ElevationGlyphDataRecord  implements Cloneable
{
	public AiDemGlyphDataRecord()
	{
	}

	public Object clone()
	{
		return super.clone();
	}

	protected   void read0(String name, String units, BufferedReader br)
	{
		super.read0(name, units, br);		
	}
	
	protected   void write0(BufferedWriter bw) throws IOException
	{
		super.write0(bw);
	}

	
}
