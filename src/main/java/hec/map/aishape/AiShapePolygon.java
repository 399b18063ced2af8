package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

 /**
shp file polygon
*/
public class AiShapePolygon extends AiShapeObject {
	int regionCount;  // int of regions
	int pointCount;  // int of pts
    Vector regions = new Vector();  // vector of WorldRegion(s)
    WorldPt referencePt = null;   // Central point of our extent.                       
    
	/**
	Constructor
	*/
	public AiShapePolygon() {
        super(5);
	}	
	
	protected AiShapePolygon(int type) {
		super(type);
	}	
	
    public double getArea(){
        double area = 0.0;
         for (int i = 0;i<regions.size();i++){
            WorldRegion wr = (WorldRegion)regions.get(i);
            double regArea = wr.getArea();
            if(!wr.isClockwise()){
                regArea = regArea * -1.0;
            }
            area=area+regArea;
        }
        return area;    
    }
    /**
	Constructor
    @param i  the record index.
    @param _regions  the regions of the polygon.
    @throws SelfIntersectingPolygonException 
	*/
    public AiShapePolygon(int i, Vector _regions)throws SelfIntersectingPolygonException{
    	super(5,i);
        regions = _regions;
        
        regionCount = 0;
        pointCount = 0;
        WorldRegion wr;
        for (int i1 = 0;i1<regions.size();i1++){
            wr = (WorldRegion)regions.get(i1);
            normalizeRegion(wr);  
            regionCount++;
            pointCount +=wr.pts.size();// add up the number of points
            extent.grow(wr.getWorldRectBounds());
		}        
    }     
    /**
    Check the region points for clockwise and also if it needs to be closed.
    @param wr the region
    @throws SelfIntersectingPolygonException 
    */
    private void normalizeRegion(WorldRegion wr ) throws SelfIntersectingPolygonException{ 
        if (!wr.isClockwise()) {
            wr.reversePts();
        }
        if (wr.isSelfIntersecting()) {
            throw(new SelfIntersectingPolygonException(wr));
        } 
        if(wr.pts.size() < 1) return;
        WorldPt wp1 = (WorldPt)wr.pts.get(0);
        WorldPt wp2 = (WorldPt)wr.pts.get(wr.pts.size()-1);
        if(wp1.equals(wp2) == false){
            wr.pts.add(wp1);
            wr.invalidate();
        }        
    }  
	
	/**
	Return the length of the object.
	@return the content length in bytes.
	*/
	public int contentByteLength() {
		/*
		Byte 0 	    Shape Type 	    5 	        Integer 	    Little 
		Byte 4 	    Box 	        Box 	    Double 	        Little 
		Byte 36 	NumParts 	    NumParts 	Integer 	    Little 
		Byte 40 	NumPoints 	    NumPoints 	Integer 	    Little 
		Byte 44 	Parts 	        Parts 	    Integer Array 	Little 
		Byte X 	    Points 	        Points 	    Point Array 	Little 
	
		*/
		int size = 44; 
        for (int i = 0;i<regions.size();i++){
            WorldRegion wr = (WorldRegion)regions.get(i);
            size = size + 4;
            size = size + wr.pts.size()*2 * 8; // no of pts
		}            

		return size;
	}

    /**
	Write the record.
	@param	stream  the stream to write.
	*/
	public void writeRecord( EndianOutputStream stream) throws IOException{
    
		int currentPartOffset = 0;   
		try {
			writeRecordHeader( stream);
			//Byte 4 	    Box 	Xmin 		Double 	Little 
			//Byte 12 		Box 	Ymin 		Double 	Little 
			//Byte 20 		Box 	Xmax 		Double 	Little 
			//Byte 28 		Box 	Ymax 		Double 	Little 
			writeBoundingBox( stream);
			//Byte 36 		NumParts 			Integer 			Little 
			stream.writeInt(200, regionCount);        // total
			//Byte 40 		NumPoints 			Integer 			Little 
			pointCount = 0;
			for (int i = 0;i<regions.size();i++){
				pointCount += ((WorldRegion)regions.get(i)).pts.size();
			}
			stream.writeInt(200, pointCount);         // total

			//Byte 44 		Parts 				Integer Array 		Little 
            for (int i = 0;i<regions.size();i++){ 
				stream.writeInt(200, currentPartOffset);
                WorldRegion wr = (WorldRegion)regions.get(i);
				currentPartOffset = currentPartOffset + wr.pts.size();
			}

			//Byte X 		Points 				Point Array 		Little 
            for (int i = 0;i<regions.size();i++){            
                WorldRegion wr = (WorldRegion)regions.get(i);    
                for (int ii = 0; ii< wr.pts.size(); ii++){
                    WorldPt wp = (WorldPt)wr.pts.get(ii);
                    double north = wp.e;
                    double south = wp.n;              
                    stream.writeDouble(200, north);
                    stream.writeDouble(200, south);               
                }
            }
		} catch (Exception e) {
			if (e instanceof IOException) throw (IOException)e;
			System.out.println(e.toString());
		}
	}

//-----------------------------------------------------------------    
    /**
	Always returns false.
    */
	public boolean equals( Object o) {
             return false; 
	}
//-----------------------------------------------------------------    
	/**
	Cloning is not supported; returns null.
    */
	public Object clone() {
     return null;
	}

    /**
    Data: Read the data from the stream.  
	@param stream  the stream to read.
    */
    public int readRecord( EndianInputStream stream) {
        try {
            int index = readRecordHeader( stream);
            if (index < 0) {
              return index;
            }
			//Byte 4 	    Box 	Xmin 		Double 	Little 
			//Byte 12 		Box 	Ymin 		Double 	Little 
			//Byte 20 		Box 	Xmax 		Double 	Little 
			//Byte 28 		Box 	Ymax 		Double 	Little 
		    readBoundingBox( stream);		    
			//Byte 36 		NumParts 			Integer 			Little 
			regionCount = stream.readInt(200);
			_contentRead =  _contentRead + 2;	
			//Byte 40 		NumPoints 			Integer 			Little 
			pointCount = stream.readInt(200);	
			_contentRead =  _contentRead + 2;

            if (regionCount < -1) {
                return -1;
            }
            // parts and points must fit inside the record content (length is in WORDS)
            if (44L + 4L * regionCount + 16L * pointCount > 2L * _contentLength) {
                return -1;
            }
            int[] parts = new int[regionCount + 1];
            for (int i=0;i<regionCount;i++){
                int partStartOffset = stream.readInt(200);
                _contentRead = _contentRead + 2;
                parts[i] = partStartOffset;
            }
            parts[regionCount] = pointCount;	// last part

            WorldPt[] allWorldPts = new WorldPt[pointCount];

                
            // For each point in the current part
            for(int ii1 = 0; ii1 < pointCount; ii1++){
                double north=stream.readDouble(200);
                _contentRead = _contentRead + 4; 
                
                double south=stream.readDouble(200);
                _contentRead = _contentRead + 4; 		
                allWorldPts[ii1] = new WorldPt(north,south);
            }
            
            Vector cwRegions = new Vector(regionCount);
            Vector ccwRegions = new Vector(regionCount);
            
            // get the worldRegions
            for(int ii1 = 0; ii1 < regionCount; ii1++){
                WorldRegion ws = new WorldRegion();
                int partCount = parts[ii1+1] - parts[ii1];
                ws.pts.setSize(partCount);
                int tmp = 0;
                for (int i2 =parts[ii1];i2< parts[ii1+1];i2++){
                    ws.pts.setElementAt(allWorldPts[i2],tmp);    
                    tmp++;
                }
                if(ws.isClockwise()){
                    cwRegions.add(ws);
                } else {
                    ccwRegions.add(ws);
                }
                
            }
            // all clockwise regions first, then all counter-clockwise
            regions.addAll(cwRegions);            
            regions.addAll(ccwRegions);
        } catch (Exception e) {
            System.out.println(e.toString());
            return -1;
        }
    return _index;
    }
//-----------------------------------------------------------------    
/**
Calculate the center of extent. 
*/
public WorldPt getReferencePt() {
    if(referencePt == null){
        double e = (extent.e + extent.w)/2.0;
        double n = (extent.n + extent.s)/2.0;
        referencePt = new WorldPt(e,n);
    }
    return referencePt;
}
//-----------------------------------------------------------------
    /**
    Get the list of WorldRegions
    @return the Vector list of WorldRegions
    */
    public Vector getRegions() {
      return regions;
    }
//-----------------------------------------------------------------    
    /**
    Check that the WorldPt is inside the clockwise regions, but not in any counter-clockwise regions.
    @return boolean - true if it contains the point within a clockwise region.
    */
	public boolean contains( double gridRes, WorldPt WorldPt) {
        boolean result = false;       
		if(super.contains(gridRes,WorldPt) == false) return false;
        
        for (int i = 0;i<regions.size();i++){
            WorldRegion wr = (WorldRegion)regions.get(i);
            if(wr == null) continue;  // region may have been deleted                    
            if(wr.isClockwise()){
			     if (wr.contains(WorldPt)){
                     result = true;
                     break;
                }
            }
        }
        if(result == false) return false;
        
        // we found a cw region, now check the ccw
        for (int i = 0;i<regions.size();i++){
            WorldRegion wr = (WorldRegion)regions.get(i);
            if(wr == null) continue;  // region may have been deleted  
            if(wr.isClockwise() == false){
			     if (wr.contains(WorldPt)){
                     result = false;
                     break;
                }
            }
        }                
		return result;
	}    

//-----------------------------------------------------------------    
    /**
    Insert the point into the first existing region.
    @return false if there is no region.
    */
    public boolean insertPt(WorldPt wp, double gridRes){
        int tmp = 0;
        List regions = getRegions();
        for (int i = 0;i<regions.size();i++){
            WorldRegion reg = (WorldRegion)regions.get(i);
            if(reg == null) continue;  // region may have been deleted
            reg.insertPt(wp,gridRes);
            return true;
        }
        return false; 
    }       
//-----------------------------------------------------------------    
    /**
    Remove the point from the first existing region.
    @return false if there is no region.
    */
    public boolean removePt(WorldPt wp, double gridRes){
        int tmp = 0;
        List regions = getRegions();
        for (int i = 0;i<regions.size();i++){
            WorldRegion reg = (WorldRegion)regions.get(i);
            if(reg == null) continue;  // region may have been deleted
            reg.removePt(wp,gridRes);
            return true;
        }
        return false; 
    }      
//-----------------------------------------------------------------  
    
 }
