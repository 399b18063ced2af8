package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/* 
 Shape Description       Reference 
1                Point 
Byte Position 	Field 	Value 	    Type 	    Order 
Byte 0 	        Shape Type 	1 	        Integer 	Little 
Byte 4 	        X 	        X 	        Double 	    Little 
Byte 12 	    Y 	        Y 	        Double 	    Little 
*/
public class AiShapePoint extends AiShapeObject {
    private WorldPt worldPt;

    
    /**
    Constructor.
    */
    public AiShapePoint() {
        super(1);
    }
		
    public AiShapePoint(int i, WorldPt w) {
        super(1,i);	
        setWorldPt(w);
    }

    /**
    Return the length of the object.
    */
    public int contentByteLength() {
            // shape type (4) + X (8) + Y (8)
            int size = 20;
            return size;
    }

    /**
    Write the record.
    @param stream  the stream to write.
    */
    public void writeRecord( EndianOutputStream stream) throws IOException {
        try {
            //write the shape type
            super.writeRecordHeader( stream);	
            //Byte 4
            double n = worldPt.e;
            stream.writeDouble(200, n);
            //Byte 12
            double s = worldPt.n;
            stream.writeDouble(200, s);
        } catch (IOException ex) {
            Logger.getLogger(AiShapePoint.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }

    }
    /**
    Read the data from the stream.
    @param stream  the stream to read.
    */
    public int readRecord( EndianInputStream stream) {
        try { 
            int index = readRecordHeader( stream);
            if (index < 0) {
              return index;
            }
                
                //Byte 4 West value
                double west=stream.readDouble(200);
                _contentRead = _contentRead + 4; 
                //Byte 12 South 
                double south=stream.readDouble(200);
                _contentRead = _contentRead + 4; 
                worldPt = new WorldPt(west,south);			
                
                extent.n = south;
                extent.e = west;
                extent.s = south;
                extent.w = west;
                
        } catch (Exception e) {
            System.out.println(e.toString());
            return -1;
        }
    
        return _index;
    }


    /** 
    *	Return the WorldPt which will be visible at the current resolution where 
    *	this GeoObject will be drawn.	 This methods is
    *   used for clipping.
    *
    */
    public WorldPt getReferencePt(){
            return worldPt;
    }

    public void setWorldPt( WorldPt pt){
        worldPt = pt;	  // assign the WorldPt to be the extent Center 
        extent.n = worldPt.n;
        extent.e = worldPt.e;
        extent.s = worldPt.n;
        extent.w = worldPt.e;
    }

    public WorldPt getWorldPt(){
        return worldPt;
    }		
	
    /**
	Boolean containment test
    */
    public boolean contains( double gridRes, WorldPt point) {
            // Check the distance to the point against the grid resolution
        if (worldPt.distToPoint(point) <= gridRes) return true;
            else return false;
    }
}
