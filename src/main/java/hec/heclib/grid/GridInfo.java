/*
 * Holds the header that describes a grid: time window, units and data type, cell placement and
 * size, optional secondary scale and offset, compression settings, summary statistics, and a table
 * of range limits with counts. A default object marks cell and statistic fields unset with
 * Integer.MIN_VALUE or -Float.MAX_VALUE and fills a 13-entry range table. convertToGridInfo loads
 * the fields from a GridInfoFlat block. copy keeps the runtime type of AlbersInfo and HrapInfo
 * objects. GridData indexes its values through lowerLeftCellX/Y and numberOfCellsX/Y.
 */
package hec.heclib.grid;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import java.io.Serializable;

/**
 * Class for storing grid information.
 *
 */

public class GridInfo implements Serializable {

    int             recordVersion;
    int             dataSource;
    int     		headerVersion;
    /**
     * Defaults to one layer; convertToGridInfo takes the secondary scale and offset from the flat
     * block only when more than one layer is present.
     */
    int		layerCount=1;
    HecTime			startTime = new HecTime();
    HecTime			endTime = new HecTime();
    String			dataUnits;
    int     		dataType;
    int			lowerLeftCellX;
    int			lowerLeftCellY;
    int			numberOfCellsX;
    int			numberOfCellsY;
    float		cellSize;
    float		secondaryScale;
    float		secondaryOffset;
    int			compressionMethod;
    int			compressionSize;
    float		sumValue;
    float		sumSquares;
    float		maxValue;
    float		minValue;
    float		meanValue;
    /**
     * Count of entries in use at the start of rangeLimitTable and numEqual, which hold 20 slots
     * each.
     */
    int 		rangeNum;
    float[] rangeLimitTable = new float[20];
    int[] numEqual = new int[20];


/**
* Constructs an empty grid information object
*/
  public GridInfo() {
   // GridInfoFlat.unflatten treats header version 124 as single-layer and reads no layer count
   // word for it.
   headerVersion = 124;
     lowerLeftCellX = Integer.MIN_VALUE;
     lowerLeftCellY = Integer.MIN_VALUE;
     numberOfCellsX = Integer.MIN_VALUE;
     numberOfCellsY = Integer.MIN_VALUE;
     cellSize	= -Float.MAX_VALUE;
     compressionMethod = 0;
     compressionSize = Integer.MIN_VALUE;
   sumValue	= -Float.MAX_VALUE;
   sumSquares	= -Float.MAX_VALUE;
   maxValue	= -Float.MAX_VALUE;
  minValue	= -Float.MAX_VALUE;
  meanValue	= -Float.MAX_VALUE;
  rangeNum = 13;
    // The limits ascend from negative infinity through 5000; slots 13 to 19 stay 0 and lie beyond
    // rangeNum.
    rangeLimitTable[0] = Float.NEGATIVE_INFINITY;
   rangeLimitTable[1] = 0;
   rangeLimitTable[2] = 0.0000001f;
   rangeLimitTable[3] = 5;
   rangeLimitTable[4] = 10;
   rangeLimitTable[5] = 20;
   rangeLimitTable[6] = 50;
   rangeLimitTable[7] = 100;
   rangeLimitTable[8] = 200;
   rangeLimitTable[9] = 500;
   rangeLimitTable[10] = 1000;
   rangeLimitTable[11] = 2000;
   rangeLimitTable[12] = 5000;
  }
/**
* Constructs a grid information object from an existing one
*/
  public GridInfo(GridInfo gridInfo){
  recordVersion = gridInfo.recordVersion;
  dataSource = gridInfo.dataSource;
  headerVersion = gridInfo.headerVersion;
  layerCount = gridInfo.layerCount;
  // set is called on this object's own HecTime fields, so the source's HecTime objects are never
  // stored here.
  startTime.set(gridInfo.startTime);
  endTime.set(gridInfo.endTime);
  dataUnits = gridInfo.dataUnits;
  dataType = gridInfo.dataType;
  lowerLeftCellX = gridInfo.lowerLeftCellX;
  lowerLeftCellY = gridInfo.lowerLeftCellY;
  numberOfCellsX = gridInfo.numberOfCellsX;
  numberOfCellsY = gridInfo.numberOfCellsY;
  cellSize = gridInfo.cellSize;
  secondaryScale = gridInfo.secondaryScale;
  secondaryOffset = gridInfo.secondaryOffset;
  compressionMethod = gridInfo.compressionMethod;
  compressionSize = gridInfo.compressionSize;
  sumValue = gridInfo.sumValue;
  sumSquares = gridInfo.sumSquares;
  maxValue = gridInfo.maxValue;
  minValue = gridInfo.minValue;
  meanValue = gridInfo.meanValue;
  rangeNum = gridInfo.rangeNum;
    // The range arrays are reallocated to the source's lengths and filled by arraycopy, so the
    // copy shares no array with the source.
    int len = gridInfo.rangeLimitTable.length;
   rangeLimitTable = new float[len];
   System.arraycopy(gridInfo.rangeLimitTable, 0, rangeLimitTable, 0, len);
    len = gridInfo.numEqual.length;
    numEqual = new int[len];
    System.arraycopy(gridInfo.numEqual, 0, numEqual, 0, len);
  }

  /**
   * The AlbersInfo test runs first, and anything that is neither AlbersInfo nor HrapInfo becomes a
   * plain GridInfo. A null argument throws NullPointerException inside the GridInfo copy
   * constructor.
   */
  public static GridInfo copy(GridInfo otherGI){
    GridInfo outGI=null;
    if(otherGI instanceof AlbersInfo){
      outGI = new AlbersInfo((AlbersInfo) otherGI);
     }else if(otherGI instanceof HrapInfo){
      outGI = new HrapInfo((HrapInfo) otherGI);
     }else{
      outGI = new GridInfo(otherGI);
     }
     return outGI;
  }

    public int getCompressionMethod() {
        return compressionMethod;
    }
    
    public int getLowerLeftCellX() {
        return lowerLeftCellX;
    }

    public int getLowerLeftCellY() {
        return lowerLeftCellY;
    }

    public int getNumberOfCellsX() {
        return numberOfCellsX;
    }

    public int getNumberOfCellsY() {
        return numberOfCellsY;
    }

    public float getCellSize() {
        return cellSize;
    }

  /**
   * Stores new HecTime objects built from the arguments, not the arguments themselves; only the
   * start time is flagged to show as beginning of day.
   */
  public void setGridTimes(HecTime sTime, HecTime eTime) {
    startTime = new HecTime(sTime);
    startTime.showTimeAsBeginningOfDay(true);
    endTime = new HecTime(eTime);
  }

  public int setParameterInfo(String dataUnits, int dataTypeCode) {
    this.dataUnits = dataUnits;
    dataType = dataTypeCode;
    return 0;
  }

  /**
   * These values drive GridData's index arithmetic; always returns 0.
   */
  public int setCellInfo(int cellx, int celly, int numx, int numy,
                                        float cellSize) {
    lowerLeftCellX = cellx;
    lowerLeftCellY = celly;
    numberOfCellsX = numx;
    numberOfCellsY = numy;
    this.cellSize = cellSize;
    return 0;
  }

    /**
     * Converts the GridInfoFlat block into a GridInfo object.
     *
     * @param gpBlock GridInfoFlat containing the data to be converted
     *
     * @return zero, indicating success
     */
      public int convertToGridInfo( GridInfoFlat gpBlock){
    layerCount	= gpBlock.layerCount;
    dataSource = gpBlock.dataSource;
      headerVersion = gpBlock.headerVersion;
      startTime.set( gpBlock.startTime );
      startTime.showTimeAsBeginningOfDay(true);
      endTime.set( gpBlock.endTime );
      // The units text is built from the flat block's three reserved ints.
      dataUnits = Heclib.holString(gpBlock.reservedInts, 12);
      dataType = gpBlock.dataTypeCode;
      lowerLeftCellX = gpBlock.lowerLeftCellX;
      lowerLeftCellY = gpBlock.lowerLeftCellY;
      numberOfCellsX = gpBlock.numberOfCellsX;
      numberOfCellsY = gpBlock.numberOfCellsY;
      cellSize = gpBlock.cellSize;
    compressionMethod = gpBlock.compressionMethod;
     compressionSize = gpBlock.compressionSize;
     sumValue	= gpBlock.sumValue;
      sumSquares	= gpBlock.sumSquares;
      maxValue	= gpBlock.maxValue;
      minValue	= gpBlock.minValue;
      meanValue	= gpBlock.meanValue;
      rangeNum = gpBlock.rangeNum;
    // For a single layer the flat block carries no secondary scale or offset, so this object's
    // current values are kept.
    if (layerCount>1) {
      secondaryScale	= gpBlock.secondaryScale;
      secondaryOffset	= gpBlock.secondaryOffset;
    }
     // The 20 bound matches the default array sizes: a rangeNum of 25 copies 20 entries, and slots
     // past the copied count keep their old values.
     for(int i=0;i<rangeNum && i<20;i++){
       rangeLimitTable[i]=gpBlock.rangeLimitTable[i];
       numEqual[i]=gpBlock.numEqual[i];
    }
      return 0;
      }

    /**
     * Only version, source, units, type and cell geometry are compared; times, compression,
     * statistics and the range table are ignored, so headers for different periods can be equal. A
     * null dataUnits on this object makes the call throw.
     */
    @Override public boolean equals(Object obj) {
        if(!(obj instanceof GridInfo))
            return false;
        GridInfo gOBJ = (GridInfo)obj;
        if(recordVersion != gOBJ.recordVersion)
            return false;
        if(dataSource != gOBJ.dataSource)
            return false;
        if(headerVersion != gOBJ.headerVersion)
            return false;
        if(!dataUnits.equals(gOBJ.dataUnits))
            return false;
        if(dataType != gOBJ.dataType)
            return  false;
        if(lowerLeftCellX != gOBJ.lowerLeftCellX)
            return false;
        if(lowerLeftCellY != gOBJ.lowerLeftCellY)
            return false;
        if(numberOfCellsX != gOBJ.numberOfCellsX)
            return false;
        if(numberOfCellsY != gOBJ.numberOfCellsY)
            return false;
        if(cellSize != gOBJ.cellSize)
            return false;



        return true;
    }

    /**
     * layerCount, the times, secondary scale and offset, rangeNum and the range arrays are not
     * copied and keep this object's values.
     */
    public void set(GridInfo other){
      recordVersion = other.recordVersion;
      dataSource = other.dataSource;
      headerVersion = other.headerVersion;
      dataUnits = other.dataUnits;
      dataType = other.dataType;
      lowerLeftCellX = other.lowerLeftCellX;
      lowerLeftCellY = other.lowerLeftCellY;
      numberOfCellsX = other.numberOfCellsX;
      numberOfCellsY = other.numberOfCellsY;
      cellSize = other.cellSize;
      compressionMethod = other.compressionMethod;
      compressionSize = other.compressionSize;
      sumValue = other.sumValue;
      sumSquares = other.sumSquares;
      maxValue = other.maxValue;
      minValue = other.minValue;
      meanValue = other.meanValue;
    }

   public String getStartTime(){
        return startTime.toString();
    }
   public String getEndTime(){
        return endTime.toString();
    }
   /**
    * Joins the two time strings, giving "start to end".
    */
   public String getTimePeriod(){
        return getStartTime() + " to " + getEndTime();
    }
  public float getMaxValue(){
        return maxValue;
    }
  public float getMinValue(){

        return minValue;
    }
  public float getMeanValue(){
        return meanValue;
    }
 public int getRangeNum(){
        return rangeNum;
    }
 /**
  * Returns the internal array, so a caller's writes change this object; only the first rangeNum
  * slots fall within the table.
  */
 public float[] getRangeLimitTable(){
        return rangeLimitTable;
    }

 public String getDataUnits(){
     return dataUnits;
 }

 public void setDataUnits(String s) {
	 dataUnits = s;
 }

 public int getDataType(){
     return dataType;
 }
 /**
  * Also the internal array, parallel to the range limit table.
  */
 public int[] getNumEqual(){
     return numEqual;
 }

}
