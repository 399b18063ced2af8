/*
 * Reads and writes type 15 polygon records, which follow the ordinary polygon content with a Z
 * range and one Z value per point, then optionally an M range and M values. readRecord lets
 * AiShapePolygon parse header, box, parts and points first, setting pointCount and regionCount,
 * then reads the extra arrays from the same stream. writeRecord writes the polygon part before the
 * Z and M data.
 */
package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;

import java.io.IOException;
import java.util.Vector;

public class AiShapePolygonZ extends AiShapePolygon {
	double zMin, zMax, mMin, mMax;
	double[] zValues = null;
	double[] mValues = null;

//-----------------------------------------------------------------    
public AiShapePolygonZ() {
    super(15);
}
//-----------------------------------------------------------------    

    public AiShapePolygonZ(int i, Vector _regions) throws SelfIntersectingPolygonException{
        super(i,_regions);
    }         
//-----------------------------------------------------------------    
    /**
    Read ZMin, Zmax, Arrays of Z values followed by Mmin, Mmax arrays of M values
	@param stream the stream to read.
    */
    public int readRecord( EndianInputStream stream) {
        
		super.readRecord( stream);	// read the standard stuff
	    try {
			// read the zMin & zMax, m is optional
			zMin =stream.readDouble(200);  
			_contentRead = _contentRead + 4;     			
			zMax =stream.readDouble(200); 
			_contentRead = _contentRead + 4;     			
			// Each Z value takes 8 bytes and _contentLength counts 16-bit words. A count that
			// could not fit is rejected before the array is allocated.
			if (8L * pointCount > 2L * _contentLength) {	// length is in WORDS
				throw new IOException("Point count exceeds record length: " + pointCount);
			}
			zValues = new double[pointCount];
			for (int i=0; i<pointCount; i++) {
				zValues[i]=stream.readDouble(200); 
				_contentRead = _contentRead + 4;     			
			}
			
			// see if measure values exist
			int headerLength = 44;
			int partsLength = regionCount * 4;
			int pointsLength = pointCount * 16;
			int zLength = 16 + pointCount * 8;
			// Bytes needed through the Z array. Example: one part of 4 points gives 44 + 4 + 64 +
			// 48 = 160 bytes, or 80 words, so M data is read only if _contentLength exceeds 80.
			int mLength = headerLength + partsLength + pointsLength + zLength;
				
			if (_contentLength > mLength/2) {	// length is in WORDS

				// read the m's
				mValues = new double[pointCount];
				mMin = stream.readDouble(200); 
				_contentRead = _contentRead + 4;     			
				mMax = stream.readDouble(200); 
				_contentRead = _contentRead + 4;     			
				for (int i=0; i<pointCount; i++) {
					mValues[i]=stream.readDouble(200); 
					_contentRead = _contentRead + 4;      				
				}
			}
        } catch (Exception e) {
            System.out.println("AiShapePolygonZ.readRecord:Exception " + e);
        }
        // Failures inside the try are only printed; _index is returned either way.
        return _index;
    }
//-----------------------------------------------------------------    
	public void writeRecord( EndianOutputStream stream) throws IOException {
		super.writeRecord( stream);
        stream.writeDouble(200, zMin);        
        stream.writeDouble(200, zMax);
		// Relies on zValues holding pointCount entries; super.writeRecord has just recounted
		// pointCount from the regions.
		for (int i=0; i<pointCount; i++) {
        	stream.writeDouble(200, zValues[i]);
        }        
	    if(mValues != null) {
            stream.writeDouble(200, mMin);            
            stream.writeDouble(200, mMax);
            for (int i=0; i<mValues.length; i++) {
                stream.writeDouble(200, mValues[i]);
			}
        }
	}
//-----------------------------------------------------------------    
}
