package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.IOException;
import java.io.Serializable;

/**
    an AiShapeObject is the superclass for all shp file records.
*/
public abstract class AiShapeObject implements AiShapeConst, Serializable {

	protected int _type;
	protected int _index;
    protected int _contentLength;    
    WorldRect extent = new  WorldRect();    
	Attribute attribute; 

    /**
    count of the content read, in 16-bit words.
    */
	protected int _contentRead;	

	/** 
	Constructor.
	*/
	public AiShapeObject( int type, int index) {
		_type = type;
		_index = index;
	}
	/** 
	Constructor.
	*/
	public AiShapeObject( int type) {	
		_type = type;
	}

	/** 
	Virtual method to read a shape record from the Shapefile.
	*/
	public int readRecord( EndianInputStream stream) {
		return -1 ;
	}

	/** 
	Virtual method to write a shape record to the Shapefile.
	*/
	public abstract void writeRecord( EndianOutputStream stream) throws IOException;
    
	public boolean contains( double gridRes, WorldPt point) {
		if (extent != null && extent.isValid() && extent.contains(gridRes,point) ) return true;
		else return false;
	}
	public WorldRect getExtent(){
		return extent;
	}
	
	public void setAttribute(Attribute attribute){
		this.attribute = attribute;
	}
	public Attribute getAttribute(){
		return this.attribute;
	}
	/**
	Return the length of the object.
	@return int The shape record byte length= 8 + contentByteLength.
	 */
	public int recordByteLength() {
		return (8 + contentByteLength());
	}

	/**
	Return the length of the object.
	@return int Body contents length in bytes.
	 */
	public abstract int contentByteLength();
    
    /**
	Write the header for the record.
	@param	stream  the stream to write.
	*/
	public void writeRecordHeader( EndianOutputStream stream) throws IOException {
		stream.writeInt(100, _index);
		stream.writeInt(100, contentByteLength() / 2);
		stream.writeInt(200, _type);
	}
	/**
	Read the header for the record.
	@return the index of the record; -99 for a null shape; otherwise < 0 on error.
	*/
	public int readRecordHeader( EndianInputStream stream) {
		try {
			_index = stream.readInt(100);
			_contentLength = stream.readInt(100);  // the content length read
			int type = stream.readInt(200);
			_contentRead = _contentRead + 2;
			if (type == 0) {
				// clean up the content if possible - for empty shapes
				if (_contentRead < _contentLength) {
					int bytesToSkip = 2*_contentLength - 2*_contentRead;
					stream.skipBytes(bytesToSkip);
					_contentRead += bytesToSkip / 2;
				}
				return -99;
			}
			if (type != _type) {
				
				System.out.println("Shapefile record type does not match Object type. index=" + _index);
				System.out.println("_type =" + new Integer(_type).toString());
				System.out.println("stype =" + new Integer(type).toString());
				return -1;
			}
		} catch (Exception e) {
		    System.out.println(e.toString());
			return -1;
		}
		return _index;
	}

    /**
	Write the bounding box for the record.
    <p>
	Byte Position 	Item Name 	Item Value 	Item Type 	Order
	Byte 4 			Xmin 		Xmin 		Double 		Little 
	Byte 12 		Ymin 		Ymin 		Double 		Little 
	Byte 20 		Xmax 		Xmax		Double 		Little 
	Byte 28			Ymax 		Ymax		Double 		Little
	<p>
	@param	stream  the stream to write.
    */
	public void writeBoundingBox( EndianOutputStream stream) throws IOException {
        
	 		//Byte 4 West value
			stream.writeDouble(200, extent.w );			
	 		//Byte 12 South 
			stream.writeDouble(200, extent.s );
	 		//Byte 20 East
			stream.writeDouble(200, extent.e );			
	 		//Byte 28 North			
			stream.writeDouble(200, extent.n );
    }

    /**
	Read a bounding box from the record.
	*/
	public int readBoundingBox( EndianInputStream stream) {
		try {
			extent.w=stream.readDouble(200);
			extent.s=stream.readDouble(200);
			extent.e=stream.readDouble(200);
			extent.n=stream.readDouble(200);
			_contentRead =  _contentRead+16;		
		} catch (Exception e) {
			System.out.println(e.toString());
			return -1;
		}
		return _index;
	}

    /**
	return The index of this shape.
	*/
	public int getIndex() {
	    return _index;
	}
	
	public Field[] getFields(){
	
		if(attribute==null) return null;
		return attribute.getFields();
	}
	public void printFields(){
		if(attribute==null)return;
		Field[] fields = attribute.getFields();
		if(fields == null)return;
		System.out.print(fields[0]);
		for(int i =1;i<fields.length;i++){
			System.out.print(", " + fields[i]);
		}
		System.out.print("\n" );
	}
	/**
	Number of bytes read from the input stream for this object.
	*/
	public int getBytesRead() {
		int n = 2*_contentRead;
		return n;
	}
}
