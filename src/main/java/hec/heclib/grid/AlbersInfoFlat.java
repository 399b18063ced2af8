package hec.heclib.grid;

/**
* Class for storing grid information.  To have a class can be easily converted
* to an integer array the grid information is stored in 4 byte sections (e.g. ints, not shorts).
*</p>
*
*/
public class AlbersInfoFlat extends GridInfoFlat {
     /**
      * These fields follow the base block in this order, one 4-byte word each.
      */
     int             flatProjectionType;
     int[]		reservedInts2 = new int[3];
     float		stdParallel1;
     float		stdParallel2;
     float		originLatitude;
     float		centralMeridian;
     float		falseEasting;
     float		falseNorthing;
     float		sphereRadius;
     float		spareValue;


  public AlbersInfoFlat() {
     super();
     flatProjectionType = Integer.MIN_VALUE;
     stdParallel1 = -Float.MAX_VALUE;
     stdParallel2 = -Float.MAX_VALUE;
     originLatitude = -Float.MAX_VALUE;
     centralMeridian = -Float.MAX_VALUE;
     falseEasting = -Float.MAX_VALUE;
     falseNorthing= -Float.MAX_VALUE;
     sphereRadius = -Float.MAX_VALUE;
     spareValue = -Float.MAX_VALUE;
     for (int i=0;i<3;i++)
         reservedInts2[i] = 0;
     // The block is 252 + 48 = 300 bytes for one layer and 264 + 48 = 312 bytes when layered.
     flatLength = size();
  }


  /** Return the number of bytes in this flat structure.
   *
   * @return int  - number of bytes in this block
   */
  @Override
  public int size() {
      int base = super.size();
      // 48 bytes is 12 words: projection type, 3 reserved ints and 8 floats.
      int total = base + 48;
      return total;
  }





  /** Convert integer block into grid information variables.
   *
   * @return boolean  - true for success, false for failure
   */
  @Override
  public boolean unflatten(int[] inBlock) {
     //Read the base grid information first
     if(!super.unflatten(inBlock))
         return false;

     // This is the first word after the base block, for example 252 / 4 = 63 for one layer.
     int i = super.size()/4;
     //check if we have enough data
     if(i+11 >= inBlock.length)
         return false;


     flatProjectionType = inBlock[i++];
     reservedInts2[0] = inBlock[i++];
     reservedInts2[1] = inBlock[i++];
     reservedInts2[2] = inBlock[i++];
     // Floats are stored as raw IEEE bits inside the int block.
     stdParallel1 = Float.intBitsToFloat(inBlock[i++]);
     stdParallel2 = Float.intBitsToFloat(inBlock[i++]);
     originLatitude = Float.intBitsToFloat(inBlock[i++]);
     centralMeridian = Float.intBitsToFloat(inBlock[i++]);
     falseEasting = Float.intBitsToFloat(inBlock[i++]);
     falseNorthing = Float.intBitsToFloat(inBlock[i++]);
     sphereRadius = Float.intBitsToFloat(inBlock[i++]);
     spareValue = Float.intBitsToFloat(inBlock[i++]);

     return true;
  }

}
