package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldLine;
import hec.map.WorldPt;

import java.util.Vector;

/**
 AiShapeMultiPoint is a container for a shapefile multipoint record.
*/
public class AiShapeMultiPoint extends AiShapeObject {
	WorldLine worldLine = new WorldLine();  /* a list of WorldPts */
	int pointCount;  /* number of pts */
    WorldPt referencePt;
         
    
	/**
	 Constructor
	*/
	public AiShapeMultiPoint() {
		super(8);
	}

    /**
	Return the length of the object. Not implemented for multipoints.
	*/
	public int contentByteLength() {

		throw new UnsupportedOperationException("AiShapeMultiPoint.bodyByteLength() is not implemented.");

	}

    /**
	Write the record. Not implemented for multipoints.
	@param stream  the stream to write.
	*/
	public void writeRecord( EndianOutputStream stream) {
		throw new UnsupportedOperationException("AiShapeMultiPoint.writeRecord() is not implemented.");
    }

//-----------------------------------------------------------------    
    /**
	Structure of data: Read model.
	Shapefile MultiPoint Record Contents
	Byte Position 	Field 		Value 	    Type 	Order 
	Byte 0 			Shape Type 	8 	        Integer 	Little 
	Byte 4 			Box 	    Box 	    Double 	Little 
	Byte 36 		NumPoints 	NumPoints 	Integer 	Little 
	Byte 40 		Points 	    Points 	    Point 	Little 
    <p>
	Read the data from the stream.
	@param stream  the stream to read.
	@returns 0 on a normal read.
    */
    public int readRecord( EndianInputStream stream) {
    
        try {
            // read the header, verify the object's type
            int index = readRecordHeader( stream);
            if (index > 64000) {
                return -1;
            }
            if (index < 0) {
                return index;  // return on error: record 0, or whatever
            }        
            // read per the above table   
            this.readBoundingBox( stream);

            pointCount = stream.readInt( 200);
            _contentRead = _contentRead + 2;           
            // validate the point count         
            if (pointCount > 32000 || pointCount < -1) {
                return -1;
            }     
            Vector pts = worldLine.pts;
            pts.setSize( pointCount);            
            
            for (int i=0;i<pointCount;i++) {
                // Get the x WorldPt
                double x = stream.readDouble( 200);
                _contentRead = _contentRead + 4;               
                
                // Get the y WorldPt
                double y = stream.readDouble( 200);                   
                _contentRead = _contentRead + 4;               

                pts.setElementAt( new WorldPt(x,y), i);               
            }          
            
        } catch (Exception e) {
            System.out.println("AiShapeMultiPoint.readRecord:Exception " + e.toString());
            return -1;
        }
        return 0;
    }
//-----------------------------------------------------------------    
    /**
	Get the WorldPt which will be visible at the current resolution where 
    this GeoObject will be drawn.
    The methods for drawing use this WorldPt for clipping.
	@return the visible world WorldPt.
    */
    public WorldPt getReferencePt() {
        if(referencePt == null){
            double e = (extent.e +  extent.w)/2;
            double n = (extent.n + extent.s)/2;
            referencePt = new WorldPt(e,n);
        }
        return referencePt;
    }           
//-----------------------------------------------------------------    
    public boolean contains( double gridRes, WorldPt point) {
    
        if(super.contains(gridRes,point)){
        
            for (int i = 0;i<getPoints().size();i++ ){
                if (((WorldPt)getPoints().get(i)).distToPoint(point) <= gridRes) return true;
            }
        }else{
            return false;
        }
        return false;    
    }    
//-----------------------------------------------------------------
    
    public Vector getPoints(){
        return worldLine.pts;
    }
//-----------------------------------------------------------------    
    public WorldLine getWorldLine(){
        return worldLine;
    }    
 }
