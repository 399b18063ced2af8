package hec.heclib.grid;

/**
 * Class for storing grid information. To have a class can be easily converted
 * from an integer array the grid information is stored in 4 byte (32-bit) sections.
 */
public class GridInfoFlat {

  /**
   * Block size in bytes. unflatten takes it from the first word.
   */
  int flatLength;
  int gridTypeCode;
  int dataSource;
  int headerVersion;
  /**
   * Stays 1 unless a header other than version 124 supplies its own count.
   */
  int layerCount = 1;
  int startTime;
  int endTime;
  int[] reservedInts = new int[3];
  int dataTypeCode;
  int lowerLeftCellX;
  int lowerLeftCellY;
  int numberOfCellsX;
  int numberOfCellsY;
  float cellSize;
  float secondaryScale;
  float secondaryOffset;
  int compressionMethod;
  int compressionSize;
  float sumValue;
  float sumSquares;
  float maxValue;
  float minValue;
  float meanValue;
  int rangeNum;
  float[] rangeLimitTable = new float[20];
  int[] numEqual = new int[20];


  /**
  * Constructs an empty grid information object.
   * Most int values default to Integer.MIN_VALUE and
   * float values to -Float.MAX_VALUE.  Arrays are given
   * initial values of 0.
  */
  public GridInfoFlat(){

	gridTypeCode = Integer.MIN_VALUE;
	dataSource = Integer.MIN_VALUE;
	headerVersion = Integer.MIN_VALUE;
    startTime = Integer.MIN_VALUE;
    endTime = Integer.MIN_VALUE;
	dataTypeCode = Integer.MIN_VALUE;

	lowerLeftCellX = Integer.MIN_VALUE;
	lowerLeftCellY = Integer.MIN_VALUE;
	numberOfCellsX = Integer.MIN_VALUE;
	numberOfCellsY = Integer.MIN_VALUE;
	cellSize	= -Float.MAX_VALUE;
	compressionMethod = Integer.MIN_VALUE;
    compressionSize = Integer.MIN_VALUE;
    
	sumValue	= -Float.MAX_VALUE;
	sumSquares	= -Float.MAX_VALUE;
	maxValue	= -Float.MAX_VALUE;
	minValue	= -Float.MAX_VALUE;
	meanValue	= -Float.MAX_VALUE;
	rangeNum = 0;
    for (int i=0;i<3;i++)
    	reservedInts[i] = 0;
	for (int i=0; i<20; i++) {
		rangeLimitTable[i] = 0f;
		numEqual[i] = 0;
	}
	// size() is overridable, so a subclass's larger block is counted here too.
	flatLength = size();
  }

  /** Return the number of bytes in this flat structure.
   *
   * @return int  - number of bytes in this block 
   */
  public int size() {
   // 252 bytes is 63 words: 23 header words plus 40 table words. A layered block adds layerCount,
   // secondaryScale and secondaryOffset, giving 66 words, or 264 bytes.
   if (layerCount==1)
     return 252;
   else
     return 264;
  }




    /** Convert integer block into grid information variables.
     *
     * @return boolean  - true for success, false for failure 
     */
    public boolean unflatten(int[] inBlock){
    // The header reads at most 26 words, so 27 covers either layout.
    if(inBlock.length < 27 )
         return false;
         int i=0;
         flatLength = inBlock[i++] ;
         gridTypeCode = inBlock[i++] ;
         dataSource = inBlock[i++] ;
         headerVersion = inBlock[i++] ;
         // Version 124 blocks have no layerCount word, so every later field sits one word earlier.
         if(headerVersion==124)
           layerCount = 1;
         else
           layerCount = inBlock[i++] ;
         startTime = inBlock[i++] ;
         endTime = inBlock[i++] ;
         reservedInts[0] = inBlock[i++];
         reservedInts[1] = inBlock[i++];
         reservedInts[2] = inBlock[i++];
         dataTypeCode = inBlock[i++] ;

          lowerLeftCellX = inBlock[i++] ;
          lowerLeftCellY = inBlock[i++] ;
          numberOfCellsX = inBlock[i++] ;
          numberOfCellsY = inBlock[i++] ;
          cellSize = Float.intBitsToFloat( inBlock[i++] );
       // Only layered blocks contain these two words.
       if(layerCount>1){
         secondaryScale = Float.intBitsToFloat( inBlock[i++] );
         secondaryOffset = Float.intBitsToFloat( inBlock[i++] );
        }
       compressionMethod = inBlock[i++] ;
       compressionSize = inBlock[i++];
       sumValue	= Float.intBitsToFloat( inBlock[i++] );
       sumSquares	= Float.intBitsToFloat( inBlock[i++] );
       maxValue	= Float.intBitsToFloat( inBlock[i++] );
        minValue	= Float.intBitsToFloat( inBlock[i++] );
       meanValue	= Float.intBitsToFloat( inBlock[i++] );
       rangeNum  = inBlock[i++] ;
       if(inBlock.length < i+40)
          return false;
        // 20 range limits as float bits come first, then 20 counts.
        for(int j=0;j<20;j++){
         rangeLimitTable[j]= Float.intBitsToFloat( inBlock[i++]);
      }
      for(int j=0;j<20;j++){
        numEqual[j] = inBlock[i++] ;
      }
       return true;
   }


   public int gridType(){
    return gridTypeCode;
   }

}
