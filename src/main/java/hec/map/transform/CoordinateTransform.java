package hec.map.transform;

import hec.lang.LongContainer;

import java.io.File;

/** 
 *<p> This class uses the Geographic Coordinate Transformation Package (GCTP) code
 * through the native rmaUtil library.
 *</p>
 *<p> To use the Geographic Coordinate Transformation Package (GCTP), you must have:
 * <ul>
 *   <li>nad27sp - State plane definitions using Clarke 1866 spheriod</li>
 *   <li>nad83sp - State plane definitions using GRS 1980 spheriod</li>
 *   <li>map.transform.debug is a system property that can be set to true for verbose info, and defaults to false.</li>
 *  </ul></p>
 *
 *<p> The input files above use system properties to access them:
 * <ul>
 *  <li>statePlane.directory - The location of the nad27sp and nad83sp files, defaults to user.dir</li>
 * </ul></p>
 **/

 public class CoordinateTransform implements CoordinateTransformConstants
 {
  
  
  private static String nad27File = null;
  private static String nad83File = null;
  private static boolean debug = false;
  
  /**
   * Runs once at class load. A failed library load is only printed, so the class still initializes
   * and the failure surfaces when gctp is first called.
   */
  static
  {
      /* load the library */
     try 
     {
       System.loadLibrary("rmaUtil");
     } 
     catch (Throwable e) 
     {
        System.out.println("CoordinateTransform: failed to load library " + e);
     }
     // Boolean.getBoolean is true only when the property text is "true" in any case; an unset
     // property or any other value leaves debug false.
     debug = Boolean.getBoolean("map.transform.debug");
     String statePlaneDir = System.getProperty("statePlane.directory");
     if (statePlaneDir == null) 
     {
       statePlaneDir = System.getProperty("user.dir");
       System.out.println
         ("WARNING: 'statePlane.directory' property not set, using " + statePlaneDir);
     }
     // The trailing "/" lets the file names join onto the directory, e.g. "/data" gives
     // "/data/nad27sp".
     statePlaneDir += "/";
     nad27File = statePlaneDir + "nad27sp";
     nad83File = statePlaneDir + "nad83sp";
     if (debug)
     {
       System.out.println("nad27 file=" + nad27File);
       System.out.println("nad83 file=" + nad83File);
     }
   }
     /**
       * @param mInX double array of the x coordinate values to be transformed
       * @param mInY double array of the y coordinate values to be transformed
       * @param zone long
       * @param iProj long
       * @param proParam double[]
       * @param iUnit long
       * @param iSphere long
       * @param iFlg long
       * @param inFile String
       * @param oFlag long
       * @param oFile String
       * @param mOutX double returns the x transformed coordinate corresponding to the inX
       * @param mOutY double returns the y transformed coordinate corresponding to the inY
       * @param oProj long
       * @param oZone long
       * @param oProParam double[]
       * @param oUnit long
       * @param oSphere long
     * @param nad27File String
     * @param nad83File String
       * */
     private static native long gctp(double[] mInX , double[] mInY, long zone, long iProj, double[] proParam, 
                             long iUnit, long iSphere, long iFlg, String inFile, long oFlag, String oFile ,
                             double[] mOutX, double[] mOutY, long oProj, long oZone, double[] oProParam, 
                             long oUnit, long oSphere,
                             String nad27File, String nad83File);

     /**
      * 
      * @param inX double array of the x coordinate values to be transformed
      * @param inY double array of the y coordinate values to be transformed
      * @param inCoord CoordinateInfo describing the coordinate system and units that the transform is coming from
      * @param outX double  the x transformed coordinate corresponding to the inX parameters
      * @param outY double  the y transformed coordinate corresponding to the inY parameters
      * @param outCoord CoordinateInfo describing the coordinate system and units that the transform is converted to
      * @return long 0 indicates success. -1 indicates failure, otherwise the value returned by gctp.
      * */
     public synchronized static long transform(double[] inX, double[] inY, CoordinateInfo inCoord, double[] outX, double[] outY, CoordinateInfo outCoord)
   {
     // Each check below returns -1 before the native call and leaves outX and outY untouched.
     if( inCoord instanceof XYCoordinateInfo || inCoord == null)
     {
          if(debug)
            System.out.println("transform: can't transform inCoorInfo");
          return -1;
     }
     if( outCoord instanceof XYCoordinateInfo || outCoord == null)
     {
       if (debug)
          System.out.println("transform: can't transform outCoorInfo");
       return -1;
     }
     // Both state plane files are checked on every call, even for systems that do not use them, so
     // one missing file blocks every transform.
     if (!datFilesExist()) //check for the needed input files
       return -1;
     // All four arrays must share one length; results are written into outX and outY in place.
     if ( (inX.length != inY.length) || (outX.length != outY.length) || (inX.length != outX.length) )
     {
        System.out.println("transform: array lengths are not the same");
        return -1;
     }
     // Equal infos skip the native call and copy the input across; with empty arrays this returns
     // 0 having done nothing.
     if(inCoord.equals(outCoord))
     {
       for(int i = 0; i < inX.length;i++)
       {
         outX[i] = inX[i];
         outY[i] = inY[i];
       }
       return 0;
     }
     if(debug)
        System.out.println("transform:inCoord=" + inCoord + " outCoord=" +outCoord);
     LongContainer zone = new LongContainer();
     // message flags for gctp: 0 when debugging, otherwise 3
     long iFlg      = (debug?0:3L);
     long oFlag     = (debug?0:3L);
     String inFile  = "efile.txt";
     String oFile = "";
     // Unknown or empty names come back as -1 and are still handed to gctp unchanged.
     long iProj     = getSystemId(inCoord.getType());
     long iUnit     = getUnitId(inCoord.getUnits());
     long oProj     = getSystemId(outCoord.getType());
     long oUnit     = getUnitId(outCoord.getUnits());
     long iSphere   = getSpheriod(inCoord.getSpheroid());
     long oSphere   = getSpheriod(outCoord.getSpheroid());
     // Each side gets its own 15-slot array; see getParams for which slots each projection fills.
     double[] proParam     = getParams(inCoord);
     double[] oProParam    = getParams(outCoord);
     long inZone  =  getZone(inCoord);
     long oZone  = getZone(outCoord);
     try
     {
      // The method is synchronized, so only one thread at a time is inside the native call.
      long retval = gctp(inX, inY, iProj, inZone, proParam, iUnit, iSphere, iFlg, inFile , oFlag, oFile , outX, outY, oProj, oZone, oProParam, oUnit, oSphere, nad27File, nad83File);
      return retval;
     }
     catch(Exception ex)
     {
         // Only Exception is caught here; the method then falls through to return -1.
         System.out.println("transform: exception on transformation " + ex);
     }
     return -1;
   }
   /**
    * given a string return the coordinate transform system id
    * @param type coordinate system type
    * @return the coordinate system id
    * 
    * */
    private static long getSystemId(String type)
    {
      // Matching ignores case, and the id comes from the same index in SYSTEM_IDS, so the two
      // arrays must stay aligned. "X-Y" itself maps to -1, the same as an unknown name.
      if(type == null || type.length() < 1)
      {
         System.out.println("transform: undefined system");
         return -1;
      }
      for(int i = 0; i < SYSTEMS.length; i++)
      {
        if(type.equalsIgnoreCase(SYSTEMS[i]))
        {
          if(debug)
            System.out.println("getSystem:returning " + SYSTEM_IDS[i] + " for " + type);
          return SYSTEM_IDS[i];
        }
      }
      System.out.println("transform: unknown system " + type); 
      return -1;
    }
    /**
     * Same matching rules as getSystemId against SPHERIODS; the sphere entry also maps to -1, so
     * it cannot be told apart from an unknown name by the id alone.
     */
    public static long getSpheriod(String spheriod)
    {
      if(spheriod == null || spheriod.length() < 1)
      {
         System.out.println("transform: undefined spheriod");
         return -1;
      }
      for(int i = 0; i <  SPHERIODS.length; i++)
      {
        if(spheriod.equalsIgnoreCase( SPHERIODS[i]))
        {
          return  SPHERIOD_IDS[i];
        }
      }
      System.out.println("transform: unknown spheriod " + spheriod); 
      return -1;
    }
    /**
     * given a coordinate unit string, return its id
     * @param unit is the string of the coordinate system unit
     * @return is the coordinate system unit id
     * */
    private static long getUnitId(String unit)
    {
      if(unit == null || unit.length() < 1)
      {
         System.out.println("transform: undefined unit");
         return -1;
      }
      // The id is taken from UNIT_IDS at the index where the name matched in UNITS.
      for(int i = 0; i <  UNITS.length; i++)
      {
        if(unit.equalsIgnoreCase( UNITS[i]))
        {
          return  UNIT_IDS[i];
        }
      }
      System.out.println("transform: unknown unit " + unit); 
      return -1;
    }
    /**
     * returns a double array of valuse from the given CoordinateInfo
     * @param info is the CoordinateInfo projection 
     * @return a double array of valuse from the given CoordinateInfo
     * */
    private static double[] getParams(CoordinateInfo info)
    {
      // Slots a projection does not set stay 0.0, and any type not listed below, Geographic for
      // one, gets all zeros. LambertCoordinateInfo extends AlbersLambertCoordinateInfo, so it
      // takes the Albers branch.
      double[] params = new double[15];
      if (info instanceof UTMCoordinateInfo)
      {
        UTMCoordinateInfo cinfo = (UTMCoordinateInfo)info;
        // UTM sends its longitude and latitude zone values in slots 0 and 1; its zone number goes
        // separately through getZone.
        params[0] = cinfo.getLongZone();
        params[1] = cinfo.getLatZone();
      }
      else if(info instanceof StatePlaneCoordinateInfo)
      {
        // state plane only passes its zone, see getZone
      }
      else if(info instanceof AlbersLambertCoordinateInfo)
      {
        AlbersLambertCoordinateInfo cinfo = (AlbersLambertCoordinateInfo)info;
        params[0] = cinfo.getMajorAxis();
        params[1] = cinfo.getMinorAxis();
        params[2] = cinfo.getLatStdPar1();
        params[3] = cinfo.getLatStdPar2();
        params[4] = cinfo.getLongCentMer();
        params[5] = cinfo.getOriginLat();
        params[6] = cinfo.getFalseEasting();
        params[7] = cinfo.getFalseNorthing();
      }
      else if (info instanceof TransverseMercatorCoordinateInfo)
      {
        TransverseMercatorCoordinateInfo cinfo = (TransverseMercatorCoordinateInfo)info;
        params[0] = cinfo.getMajorAxis();
        params[1] = cinfo.getMinorAxis();
        // Transverse Mercator puts its scale factor in slot 2 and leaves slot 3 at zero.
        params[2] = cinfo.getFactor();
        params[4] = cinfo.getLongCentMer();
        params[5] = cinfo.getOriginLat();
        params[6] = cinfo.getFalseEasting();
        params[7] = cinfo.getFalseNorthing();
      }
      else if (info instanceof PolarStereographicCoordinateInfo)
      {
        PolarStereographicCoordinateInfo cinfo = (PolarStereographicCoordinateInfo)info;
        params[0] = cinfo.getMajorAxis();
        params[1] = cinfo.getMinorAxis();
        params[4] = cinfo.getLongPol();
        params[5] = cinfo.getTrueScale();
        params[6] = cinfo.getFalseEasting();
        params[7] = cinfo.getFalseNorthing();
      }
      return params;
    }
    private static long getZone(CoordinateInfo info)
    {
       // Only UTM and state plane carry a zone; every other type sends 0.
       if(info instanceof UTMCoordinateInfo)
      {
         return ((UTMCoordinateInfo)info).getUTMZone();
      }
      if(info instanceof StatePlaneCoordinateInfo)
      {
         return ((StatePlaneCoordinateInfo)info).getStatePlaneZone();
      }
      return 0;
    }
   /** Simple file check to determine if the state plane files exist
     *@return true  if the files gctp has dependencies on exist
     * */
    private static boolean datFilesExist()
    {
        // Only existence and readability are checked. The nad27 file is checked first, and if it
        // fails the nad83 file is not checked.
        File nadTest = new File(nad27File);
        if(!(nadTest.exists()&& nadTest.canRead()))
        {
          System.out.println("datFileExists: ERROR can't locate or read " + nad27File);
          return false;
        }
        nadTest = new File(nad83File);
        if(!(nadTest.exists()&& nadTest.canRead()))
        {
          System.out.println("datFileExists: ERROR can't locate or read " + nad83File);
          return false;
        }
        return true;
    }
}
