package hec.map.dem;

import COM.objectspace.jgl.Array;

import hec.io.HecFile;
import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.Date;

import rma.util.RMAIO;

/**
 * A DEM map is comprised of vertical elevation information for
 * defining the three dimensional surface of the earth.
 * The data is organized into a replicated grid of contour pairs with each
 * uniform grid section contained within a profile record.
 * An ASCII conversion utility is used to read the DEM data source to create
 * the ASCII DEM file lay-out for the DemMap: 
 * <pre>
 * 128   Primary header record (A128)
 *  [ 6 X ( 6 I) = 36   Data element/content record 1 (1024A1)]
 *  ...
 * [18 x (6I)   Data element/content record 1 (1024A1)]
 * [  [Optional Profile Header Record]
 *  Profile record 1
 *  [6x(5D12.5,6I10) = 360 Profile header record 1 (1024A1)]
 *  [64 x 16I5 Profile data record 1  (Must contain at least one line (1024A1)]
 * ...
 * [Optional profile header record ]
 * Profile record n
 * [6 x (5D12.5,61110) = 360  Profile header record n (1024A1)]
 * [No data records needed if the profile is empty. 64 x 16I5 = 5120 Profile data record x (1024A1)
 * </pre>
 */
public class DemMap extends MapObject implements ElevationMap, GridMap, MapObjectInterface, Serializable {
  protected Array[] _profiles;
  protected int _coordSys;
  protected int _coordUnits;
  protected int _unitSys;
  protected WorldPt _boundSW;
  protected WorldPt _boundNW;
  protected WorldPt _boundNE;
  protected WorldPt _boundSE;
  protected double _demMinEle;
  protected double _demMaxEle;
  protected double _demResX;
  protected double _demResY;
  protected double _demResZ;
  protected int _demProRow;
  protected int _demProCol;

  public DemMap() {
  	reset();
  }

  public DemMap(MapIdentifier id){
    super(id);
    reset();
  }

  public DemMap(String fileName){
    super(fileName);
    reset();
  }

  /**
   * Sentinels mark header values not yet read: MIN_VALUE for integers, negative infinity for
   * resolutions, null for corners and profiles. unload() returns to this state so that the next
   * load() reads the file again.
   */
  void reset(){
    _profiles=null;
    _coordSys = Integer.MIN_VALUE;
    _coordUnits=Integer.MIN_VALUE;
    _unitSys=Integer.MIN_VALUE;
    _boundSW=null;
    _boundNW=null;
    _boundNE=null;
    _boundSE=null;
    _demResX=Double.NEGATIVE_INFINITY;
    _demResY=Double.NEGATIVE_INFINITY;
    _demResZ=Double.NEGATIVE_INFINITY;
    _demMinEle=Integer.MIN_VALUE;
    _demMaxEle=Integer.MIN_VALUE;
    _demProRow=Integer.MIN_VALUE;
    _demProCol=Integer.MIN_VALUE;     
    _loaded=false;
  }

  @Override
  public void load() {
    // The file is read only once until unload() clears _loaded.
    if (!_loaded){
    	loadAscii(_mapId.getFile());
    	_loaded = true;
    }
  }
  
  @Override
  public void unload() {
    reset();  
  }
  
  /**
   * Get the grid cell size in Cartesian coordinates.
   * @return the grid cell size.
   */
@Override
public WorldRect getGridCellSize(){ 
	// Anchored at the origin, with e and n carrying the X and Y cell size.
	WorldRect worldRect = new WorldRect(); 
	worldRect.w=0;
	worldRect.s=0;
	worldRect.e=_demResX;
	worldRect.n=_demResY;
	return worldRect;
} 

  /**
   * Loads the data grid profiles from an ASCII Digital Elevation Model (DEM) File.
   * @param file - file to read data from
   */
  protected void loadAscii(HecFile file) {
    String s=null;
    char[] cbuf = new char[1024];
    BufferedReader in = null;
    try {
      long t0=new Date().getTime();
      in = file.getBufferedReader();
      CharIterator chIter=new CharIterator(in,cbuf) ;
      //primary header record
      chIter.skip(156);
      _coordSys = RMAIO.parseInt(String.valueOf(chIter.read(6)));
      chIter.skip(6);
	  chIter.skip(12*30); //**DEM Level, Pattern, # Elev, Map Projection Parameters
     _coordUnits = RMAIO.parseInt(String.valueOf(chIter.read(6)));
     _unitSys = RMAIO.parseInt(String.valueOf(chIter.read(6)));
     chIter.skip(6);
     double bx=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     double by=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     _boundSW=new WorldPt(bx,by); 
     bx=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     by=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     _boundNW=new WorldPt(bx,by); 
     bx=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     by=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     _boundNE=new WorldPt(bx,by); 
     bx=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     by=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     _boundSE=new WorldPt(bx,by); 
     _demMinEle=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     _demMaxEle=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
     chIter.skip(24);
     chIter.skip(6);
     _demResX=RMAIO.parseDouble(String.valueOf(chIter.read(12)));
     _demResY=RMAIO.parseDouble(String.valueOf(chIter.read(12)));
     _demResZ=RMAIO.parseDouble(String.valueOf(chIter.read(12)));
     _demProRow=RMAIO.parseInt(String.valueOf(chIter.read(6)));
     _demProCol=RMAIO.parseInt(String.valueOf(chIter.read(6)));
     // The west and east edges of the extent are the smaller western and the larger eastern corner
     // eastings.
     double minx, maxx, miny, maxy;
     minx=getBoundSW().e;
     if (getBoundNW().e < minx)  minx = getBoundNW().e;
     miny=getBoundNW().n;
     if (getBoundNE().n > miny)  miny = getBoundNE().n;
     maxx=getBoundNE().e;
     if (getBoundSE().e > maxx)  maxx = getBoundSE().e;
     maxy=getBoundSE().n;
     if (getBoundSW().n < maxy)  maxy = getBoundSW().n;
     setExtent(new WorldRect(minx, miny, maxx, maxy));
     // There is one Array per profile row, and each holds the ElevationProfile entries of that row
     // in file order.
     _profiles = new Array[_demProRow];
     for (int x = 0; x < _demProRow; x++) {
       _profiles[x] = new Array();
       for (int y = 0; y < _demProCol; y++) {
    	 // Each profile header starts on a fresh line. Once the reader has reported end of stream,
    	 // the rest of this row is not read, so a row may hold fewer than _demProCol profiles.
    	 chIter.refill();
    	 if (chIter.isFinished()) {
    		 break;
    	 }
      	 //profile pattern header
         int rec    = RMAIO.parseInt(String.valueOf(chIter.read(6)));
         int count  = RMAIO.parseInt(String.valueOf(chIter.read(6)));
         int xCount = RMAIO.parseInt(String.valueOf(chIter.read(6)));
         int yCount = RMAIO.parseInt(String.valueOf(chIter.read(6)));
         double xMinPat=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
         double yMinPat=RMAIO.parseDouble(String.valueOf(chIter.read(24)));
         double xResPat=RMAIO.parseDouble(String.valueOf(chIter.read(24)));;
         double yResPat=RMAIO.parseDouble(String.valueOf(chIter.read(24)));;
         double zMinPat=RMAIO.parseDouble(String.valueOf(chIter.read(24)));;
         //read data for this profile
         ElevationProfile ep = new ElevationProfile(this,rec,count,xCount,yCount,xMinPat,yMinPat,xResPat,yResPat,zMinPat);
         // Elevations are stored as [row][column] with yCount rows, but the file lists them column
         // by column. For example, with xCount 1 and yCount 3 the values fill eles[0][0],
         // eles[1][0] and eles[2][0].
         int[][] eles = new int[yCount][xCount];
         for (int n = 0; n < xCount; n++) {
           for (int i = 0; i < yCount; i++) {
			 int ele=RMAIO.parseInt(String.valueOf(chIter.read(6)));
			 eles[i][n] = ele;
           }
         }
         ep.setElevations(eles);
         _profiles[x].add(ep);
       }
     }
      in.close();
    } catch (Exception e) {
      System.out.println(e);
      e.printStackTrace();
    } finally {
      if (in != null) {
        try { in.close(); } catch (Exception ce) { }
      }
    }
  }  
  
  @Override
  public boolean supportsNoDataValue() {
	  return false;
  }
  
  @Override
  public double getNoDataValue() { 
	  return -Float.MAX_VALUE; 
  }

  public Array[] getProfiles(){
    return _profiles;
  }

  public int getCoordinateSystem(){
    return _coordSys;
  }

  public int getCoordinateSystemUnits(){
    return _coordUnits;
  }

  public int getUnitSystem(){
    return _unitSys;
  }

  public WorldPt getBoundSW(){
    return _boundSW;
  }

  public WorldPt getBoundNW(){
    return _boundNW;
  }

  public WorldPt getBoundNE(){
    return _boundNE;
  }

  public WorldPt getBoundSE(){
    return _boundSE;
  }

  @Override
  public double getMinimumElevation(){
    return _demMinEle;
  }

  @Override
  public double getMaximumElevation(){
    return _demMaxEle;
  }

  public double getResolutionX(){
    return _demResX;
  }

  public double getResolutionY(){
    return _demResY;
  }

  public double getResolutionZ(){
    return _demResZ;
  }

  public int getProfileRowCount(){
    return _demProRow;
  }

  public int getProfileColumnCount(){
    return _demProCol;
  }  

  public int getAreaWidth(){
    // Width in whole cells, truncated. For example, an extent 3000 wide with X resolution 30 gives
    // 100.
    return (int)(getExtent().width() / getResolutionX());
  }

  public int getAreaHeight(){
    return (int)(getExtent().height() / getResolutionY());
  }

  public DemEnumerator getEnumerator(int profileRow,int profileCol){
    return new DemEnumerator(this,profileRow,profileCol);
  }

  /**
   * Looks up profile row 0, column 0.
   */
  @Override
  public float getElevation(WorldPt pt){
    return (float)getElevation(0,0,pt);
  }

  public double getElevation(int profileRow,int profileCol,WorldPt pt){
    double elevation = Double.NEGATIVE_INFINITY;
    Array row = _profiles[profileRow];
    WorldRect wr=getExtent();
    // ix picks the profile within the row from the easting offset, and col is the northing offset
    // in cells less the profile's row offset. For example, with west edge 1000, X resolution 30
    // and easting 1095, ix is 3. If ix is outside the row, the result is negative infinity.
    int ix=(int)((pt.e - wr.w) / getResolutionX());
    if((ix>=0) && (ix<row.size())) {
      ElevationProfile ep = (ElevationProfile)row.at(ix);
      int col=(int)((pt.n - wr.s) / getResolutionY()) - ep.getRowOff();
      elevation=ep.getElevation(profileCol,col);
    }
    return elevation;
  }


public class CharIterator{
  int position;
  int limit;
  char[] buffer;
  BufferedReader reader;
  boolean finished;

  public CharIterator(BufferedReader reader,char[] buffer){
    finished=false;
    this.reader=reader;
    this.buffer=buffer;
    limit=this.buffer.length;
    refill();
  }

  public char[] read(int len){
    // If a field would reach the buffer end, the next line is loaded first and the field is read
    // from position 0 of that line.
    if((position+len)>=limit) refill();
    char[] cbuf=new char[len];
    System.arraycopy(buffer,position,cbuf,0,len);
    position+=len;
    return cbuf;
  }

  public void skip(int len){
    if((position+len)>=limit) refill();
    position+=len;
  }

  /**
   * Reads one input line into the buffer, stopping at the first CR or LF, and blanks everything
   * from the break to the end of the buffer to spaces, so each line reads as a blank-padded
   * fixed-width record. The character after the break is also read, so a CR LF pair ends one line.
   * Once end of stream has been seen, later calls change nothing.
   */
  public void refill(){
	  if(!finished){
      try{
    	int x=0;
        while(x<limit){
          int ix=reader.read();
          if(ix==-1) finished=true;
          buffer[x]=(char)ix;
          if((buffer[x]=='\n') || (buffer[x]=='\r')){
            ix=reader.read();
            if(ix==-1) finished=true;
            buffer[x+1]=(char)ix;
            for(int y=x;y<limit;y++) buffer[y]=' ';
            break;
          }
          x++;
        }
        position=0;
      }catch(Exception e){System.out.println(e);}
	  }
  }

  public boolean isFinished(){
	  return finished;
  }

} //class CharIterator

} //class DemMap
