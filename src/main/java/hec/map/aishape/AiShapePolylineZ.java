package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;

import java.io.IOException;
import java.util.Vector;

public class AiShapePolylineZ extends AiShapeArc {
	private double zMin, zMax, mMin, mMax;
	private double[] zValues = null;
	private double[] mValues = null;

    public AiShapePolylineZ() {
        super(13);
    }
//-----------------------------------------------------------------    
	public AiShapePolylineZ(int i, Vector lines) {
		super(i, lines);
	}
    
	public int contentByteLength() {
        return _contentLength * 2;
	}
    
//-----------------------------------------------------------------    
    /**
    Read the Parts, Points, ZMin, Zmax, Arrays of Z values followed by Mmin, 
    *Mmax arrays of M values.
	@param stream the stream to read.
	    */
    public int readRecord( EndianInputStream stream) {
        
       	//Byte 0 	        Shape Type 		1 	        Integer 	    Little 
	    //Byte 4 	        Box 		    Box 	    Double 	        Little 
	    //Byte 36 		    NumParts 		    NumParts 	Integer 	    Little 
	    //Byte 40 		    NumPoints 		    NumPoints 	Integer 	    Little 
	    //Byte 44 		    Parts 		        Parts 	    Integer Array 	Little 
	    //Byte X 		    Points 		    Points 	    Point  Array 	Little 
	    //Byte Y 		    Z Range 		    Zmin, Zmax 	Double  	    Little 
	    //Byte Z 		    Z Array 		    Zarray      Double Array 	Little 
	    //Byte M 		    M Range 		    Mmin, Mmax 	Double  	    Little 
	    //Byte P 		    M Array 		    Marray      Double Array 	Little 
		super.readRecord( stream);	// read the standard stuff
	    try {
			// read the zMin & zMax, m is optional
			zMin =stream.readDouble(200);  
			_contentRead =_contentRead + 4;     	
			zMax =stream.readDouble(200); 
			_contentRead =_contentRead + 4;     	
			if (8L * numPoints > 2L * _contentLength) {	// length is in WORDS
				throw new IOException("Point count exceeds record length: " + numPoints);
			}
			zValues = new double[numPoints];
			for (int i=0; i<numPoints; i++) {
				zValues[i]=stream.readDouble(200); 
				_contentRead =_contentRead + 4;     	
			}

			// see if measure values exist
			int headerLength = 44;
			int partsLength = numParts * 4;
			int pointsLength = numPoints * 16;
			int zLength = 16 + numPoints * 8;
			int mLength = headerLength + partsLength + pointsLength + zLength;
				
			if (_contentLength > mLength/2) {	// length is in WORDS

				// read the m's
				mValues = new double[numPoints];
				mMin = stream.readDouble(200); 
				_contentRead =_contentRead + 4;     			
				mMax = stream.readDouble(200); 
				_contentRead =_contentRead + 4;     			
				for (int i=0; i<numPoints; i++) {
					mValues[i]=stream.readDouble(200); 
					_contentRead =_contentRead + 4;      				
				}
			}
        } catch (Exception e) {
            System.out.println("AiShapePolylineZ.readRecord:Exception " + e);
        }
        return _index;
    }    
 //-----------------------------------------------------------------    
	public void writeRecord( EndianOutputStream stream) throws IOException {
		super.writeRecord( stream);
		if (zValues == null) {
			return;
		}
		try {
            stream.writeDouble(200,zMin);        
            stream.writeDouble(200,zMax);
            for (int i=0; i<zValues.length; i++) {
                stream.writeDouble(200,zValues[i]);
            }        
            if(mValues != null) {
                stream.writeDouble(200,mMin);            
                stream.writeDouble(200,mMax);
                for (int i=0; i<zValues.length; i++) {
                    stream.writeDouble(200, mValues[i]);
                }
            }
		} catch (IOException e)  {
            System.out.println("AiShapePolylineZ.writeRecord:Exception " + e);
            throw e;
		}
	}
//-----------------------------------------------------------------    
}
