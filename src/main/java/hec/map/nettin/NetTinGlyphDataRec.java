package hec.map.nettin;

import hec.map.ElevationGlyphDataRecord;

/** Glyph data record of a TIN network layer: the elevation drawing settings (color contour, aspect shading, edges, opacity). */
public class NetTinGlyphDataRec extends ElevationGlyphDataRecord
{
	public NetTinGlyphDataRec()
	{
	}
}
