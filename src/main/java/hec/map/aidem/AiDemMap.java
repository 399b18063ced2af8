package hec.map.aidem;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class AiDemMap extends AiDemBaseMap implements ElevationMap, GridMap, MapObjectInterface, Serializable  {

	public AiDemMap(String id) {
		super(id); 
		init();
	}

	/**
	 * @param aiId
	 */
	public AiDemMap(MapIdentifier aiId){
		super(aiId); 
		init();
	}
	
	public AiDemMap(){
		init();
	}
	
	@Override
	public void unload() {
		init();
	}

	@Override
	public void load(){
		if(!_loaded){
/*
 * If the identifier has no file yet, the file is opened from the identifier
 * and attached to it before the data is loaded.
 */		
			if(_mapId.getFile() == null){ 
				HecFile file = openFile(_mapId).getFile();
				_mapId.setFile(file);
			}
			this.ensureBinaryFile(); //makes sure bin file is created
			loadBin(_mapId.getFile());
			_loaded = _data != null;
		}
	}
	
	@Override
	public void loadHeader() {
		DataInputStream  data = null;
		try{
			ensureBinaryFile();
			data = _mapId.getFile().getDataInputStream();
			readHeader(data);
			data.close(); 
		}
		catch(Exception e){
			System.out.println(e);
		}
		finally{
			closeQuietly(data);
		}
	}
	private void readHeader(DataInputStream data) throws IOException{
		_numcol = data.readInt();       //numcol
		_numrow = data.readInt();       //numrow
		_cellsize = data.readDouble();  //cellsize in world Units
		_lowerLeftCorner = new WorldPt();
		_lowerLeftCorner.e = data.readDouble();       //LLeft x col
		_lowerLeftCorner.n = data.readDouble();       //LLeft y row
		_nodata = data.readFloat();     //value of data to be ignored
		_minElev = data.readFloat();    //min elev in grid
		_maxElev = data.readFloat();    //max elev in grid
		_extent = new WorldRect(_lowerLeftCorner.e, _lowerLeftCorner.n, 
			_lowerLeftCorner.e + _cellsize * _numcol,  
			_lowerLeftCorner.n + _cellsize * _numrow);
	}
	
	/**
	 * fill part of a float array with data.
	 * @param arr the array to fill
	 * @param arrIndex first index to insert data
	 * @param datastart beginning location of data in the file
	 * @param length number of values to collect
	 * 
	 */
	@Override
	public boolean fillArray(float[] arr, int arrIndex, int datastart, int length) throws IOException{
		if(_data != null){
			System.arraycopy(_data, datastart, arr, arrIndex, length);
			return true;
		}
		
		this.ensureBinaryFile();
		HecFile binFile = this.getMapIdentifier().getFile();
		if (binFile == null)
			return false;
		
		// Index by (row * _numcol + col).  Add the 44 byte header to skip it.
		long filepos = 44L + datastart * (long)4; 
		
		byte[] data = binFile.getByteArray((int) filepos, (int) (length * 4L) );
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream  reader = new DataInputStream(bais);
		int end = arrIndex + length;
		for(int i=arrIndex;i < end;i++){
			arr[i] =  reader.readFloat();
		} 
		return true;
	}

	public void ensureBinaryFile() {
		//check if the file is binary or ascii.
		//if ascii, a binary version with name = nameOfAsciiFile + "bin" is created in the same directory 
		//and the map identifier is pointed at it.

		//the format for the bin file 
		//numcols int, numrows int, cellsize double, lowerLeftCorner e double, lowerLeft n double, 
		//nodata float, minElev float, maxElev float
		//44 bytes total

			int isBin = 0;
			HecFile file = _mapId.getFile();
			String name = file.getName();
			int lastDot = name.lastIndexOf(".");
			if(lastDot > -1){
				name = name.substring(lastDot+1);
				if(name.lastIndexOf("bin") > -1) isBin = 1;
			}
			if(isBin == 0){//file is  not binary, must convert
				String binPath = _mapId.getPath()+"bin";		

				Identifier id = new Identifier(binPath);
				id.setName(RMAIO.getFileFromPath(binPath));
				Identifier aid = newFile(id);

				if(aid != null){
					convertAsciiToBinary(file, aid.getFile());
				}
				else{//old bin file was there
					aid = openFile(id);
				}
				getMapIdentifier().setIdentifier(id);
				getMapIdentifier().setFile(aid.getFile());
			}
	}	
		
	private void convertAsciiToBinary(HecFile asciiFile, HecFile binFile){
		BufferedReader reader = null;
		DataOutputStream writer = null;
		StringTokenizer parser = null;
		String line = null;
		String token = null;

		try {
			writer = binFile.getDataOutputStream();
			reader = asciiFile.getBufferedReader();
			_lowerLeftCorner = new WorldPt();
			while(true){
				line = reader.readLine();
				parser = new StringTokenizer(line);
				token = parser.nextToken().trim();
				if(token.equalsIgnoreCase("ncols"))         _numcol = RMAIO.parseInt(parser.nextToken());
				else if(token.equalsIgnoreCase("nrows"))    _numrow =RMAIO.parseInt(parser.nextToken());
				else if(token.equalsIgnoreCase("cellsize"))	 _cellsize =  RMAIO.parseDouble(parser.nextToken());
				else if(token.equalsIgnoreCase("xllcorner")) _lowerLeftCorner.e = RMAIO.parseDouble(parser.nextToken());
				else if(token.equalsIgnoreCase("yllcorner"))	 _lowerLeftCorner.n = RMAIO.parseDouble(parser.nextToken());
				else break;
			}
			if(!token.equalsIgnoreCase("NODATA_value")){ 
				reader.close();
				writer.close();
				((File) binFile).delete(); // no partial binary file is left for later loads
				System.out.println("\nAiDem Load Failed reading header\n");
				return;
			}
			_nodata = RMAIO.parseFloat(parser.nextToken());
			_minElev = Float.MAX_VALUE;
			_maxElev = -Float.MAX_VALUE;

			writer.writeInt(_numcol);		//numcol
			writer.writeInt(_numrow);		//numrow
			writer.writeDouble(_cellsize);     //cellsize
			writer.writeDouble(_lowerLeftCorner.e);	//xllcorner
			writer.writeDouble(_lowerLeftCorner.n);	//yllcorner
			writer.writeFloat(_nodata);
			writer.writeFloat(_minElev);
			writer.writeFloat(_maxElev);
			while (true) {
				line = reader.readLine();
				if (line == null) break;
				parser = new StringTokenizer(line);

				while (parser.hasMoreTokens()) {
					float elevz = RMAIO.parseFloat(parser.nextToken());
					writer.writeFloat(elevz);
					if(elevz != _nodata){
						if(_minElev > elevz) _minElev = elevz;
						if(_maxElev < elevz) _maxElev = elevz;
					}
				}
			}
			if (writer.size() < 44 + 4L * _numcol * _numrow) throw new EOFException("AiDem grid ends before its last cell");
			reader.close();
			writer.flush();
			writer.close(); 
			// patch the min and max elevations into the header
			binFile.writeFloat(36L, _minElev);
			binFile.writeFloat(40L, _maxElev);
		} catch (Exception e) { //file probably not readable
			System.out.println(e);
			e.printStackTrace();
			// the partial binary file is removed, so a later load converts the grid again
			closeQuietly(writer);
			((File) binFile).delete();
		} finally {
			closeQuietly(reader);
			closeQuietly(writer);
		}

		_extent = new WorldRect(_lowerLeftCorner.e, _lowerLeftCorner.n, 
							_lowerLeftCorner.e + _cellsize * _numcol,  
							_lowerLeftCorner.n + _cellsize * _numrow);
	}

	public void loadBin(HecFile file){

		DataInputStream reader = null;
		try {
			reader = file.getDataInputStream();
			readHeader(reader);
			_data = new float[_numcol * _numrow];
			int index = 0;
			while(index < _numcol * _numrow) {
					_data[index] = reader.readFloat();
					index++;		
			}
			reader.close();
		} catch (Exception e) { //file probably not readable
				System.out.println(e);
				_data = null;
		} finally {
			closeQuietly(reader);
		}
	}

	private static void closeQuietly(Closeable c){
		if(c == null) return;
		try{
			c.close();
		} catch(IOException e){
		}
	}

/**
 * return true if this named identifier is the same as that stored in the object
 * @param Id the id to compare
 * @return true if equal
 */
@Override
public boolean mapIdentifierEquals(MapIdentifier Id){
	if(getMapIdentifier().equals(Id)) return true;
	if (Id == null) return false;
	
	//special case of comparing an ascii id 
	String extStr = RMAIO.getFileExtension(Id.getPath());
		if(".asc".equals(extStr)){ //ensure that the loaded object is ".ascbin"
			String thisPath = getMapIdentifier().getPath();
			if(thisPath.endsWith(".ascbin")){
				String cp = thisPath.substring(0,thisPath.length()-3);
				return RMAIO.pathsEqual(Id.getPath(),cp);
			}
	}
	return false;
}

	
}//end class AiDemMap
