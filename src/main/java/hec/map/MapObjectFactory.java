package hec.map;

import hec.appInterface.FileOpener;
import hec.io.Identifier;
import hec.lang.Logger;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Factory for Maps with constructors that take Identifiers.
 */
public class MapObjectFactory{

  /**
   * Maps a file extension (text after the last dot) to a fully qualified map class name. The
   * lookup is case-sensitive, so "SHP" finds nothing. Several extensions share one class.
   */
  private static Hashtable extensionToClass = new Hashtable();

  static{
    extensionToClass.put("dlg",    "hec.map.dlg.DlgMap");
    extensionToClass.put("dlgbin", "hec.map.dlg.DlgMap");
    extensionToClass.put("dxf",    "hec.map.dxf.DxfMap");
    extensionToClass.put("img",    "hec.map.image.ImageMap");
    extensionToClass.put("tin",    "hec.map.tin.TinMap");
    extensionToClass.put("shp",    "hec.map.aishape.AiShapeMap");
    extensionToClass.put("dem",    "hec.map.dem.DemMap");
    extensionToClass.put("asc",    "hec.map.aidem.AiDemMap");
    extensionToClass.put("ascbin", "hec.map.aidem.AiDemMap");
    extensionToClass.put("flt",    "hec.map.aidem.AiDemFltMap");
    extensionToClass.put("net",    "hec.map.nettin.NetTinMap");
    extensionToClass.put("netbin", "hec.map.nettin.NetTinMap");
    extensionToClass.put("ifg",    "hec.map.inundation.InundationGroup");
    extensionToClass.put("smrmp",  "hec.map.raster.RasterMap");
    extensionToClass.put("rdbf",   "hec.watershed.map.raster.dbf.RasterDbfMap");
    extensionToClass.put("sid",    "hec.map.mrsid.MrSidMap");
    extensionToClass.put("map",    "hms.map.MapGeoMap");
  }


 /**
  * creates a new MapObject.
  * <P>
  * tries to match the extension of the URL to load a Map of the right type
  * If the path is NULL returns NULL.  
  */
  public static MapObject newMapObject(FileOpener oFO, String oPath){
    // A null path returns null without any logging.
    if (oPath == null) return null;
    return createMapByExtension(oFO,oPath);
  }

 /**
  * creates a new MapObject from a MapIdentifier
  *  This should allow us to create maps of different types
  * by changing the description in the identifier and/or the
  * extension of the map file.
  * <BR>First, loads the class name from the MapIdentifier.
  * <BR>Second, just uses the extension of the file name.
  * <BR>If there isn't a className then uses this as the file name
  * <BR>Sets the FileOpener for the newly created map. 
  * <BR>If the oIdentifier is not a MapIdenfier then converts it
  * to a MapIdentifier and tries again.
  */
  public static MapObject newMapObject(FileOpener oFileOpener,
  										              Identifier oIdentifier){
	
	if (oIdentifier == null) return null;									            
	boolean bDebug = Logger.canDebug("maps");
	MapObject oResult = null;
	  if (oIdentifier instanceof MapIdentifier){

	  	MapIdentifier oMapIdentifier = (MapIdentifier) oIdentifier;
	  	// A null, empty or literal "null" class name (in any case) counts as absent, and the file
	  	// extension decides the type instead.
	  	if (oMapIdentifier.getClassName() != null &&
	    		!oMapIdentifier.getClassName().equals("") && 
	    		!oMapIdentifier.getClassName().equalsIgnoreCase("null")){
		  
		  String szClassName = oMapIdentifier.getClassName();
		  
		  if (bDebug){
		  	System.out.println("newMapObject:Creating map class " + szClassName);
		  }
		  Object o = null;		  
		  try{
		    // This needs a no-argument constructor. Here the map gets its identifier through
		    // setMapIdentifier, not through a constructor argument as in the extension path.
		    o = Class.forName(szClassName).newInstance();
		  }catch(ClassNotFoundException e){
		    o = null;
		    // An unknown class name falls back to the extension. On success the identifier's class
		    // name is rewritten, so later calls load that class directly.
		    oResult = createMapByExtension(oFileOpener, oMapIdentifier);
		    if (oResult != null){
		      oMapIdentifier.setClassName(oResult.getClass().getName());
		    }
		  }catch(InstantiationException e){
		    System.out.println("Instantiation Exception with MapObject " + 
		                       szClassName + "  " + e);
		    e.printStackTrace();
		  }catch(IllegalAccessException e){
		    System.out.println("IllegalAccess Exception with " + 
		                       szClassName + "  " + e);
		    e.printStackTrace();
		  }
		  // A failed instantiation, or a class that is not a MapObject, leaves the result null,
		  // and null is returned.
		  if((o != null) && (o instanceof MapObject)){
		    oResult = (MapObject)o;
		    oResult.setMapIdentifier(oMapIdentifier);
         oResult.setFileOpener(oFileOpener);
		  }
		}else{
		  //use the extension of the file name.
		  oResult = createMapByExtension(oFileOpener, oMapIdentifier);
		  if (oResult != null){
	      oMapIdentifier.setClassName(oResult.getClass().getName());		    
		  }
		}
  	}else{
  		// Wraps the identifier and recurses once. The wrapper is a MapIdentifier, so the recursion
  		// always stops at the first branch.
  		oResult = newMapObject(oFileOpener, new MapIdentifier(oIdentifier));
  	}
	
	if (bDebug){
  		System.out.println("newMapObject:returning " + oResult + " for " + oIdentifier);
  	}
  	return oResult;
  }

	/**
	 * Gets a map by matching the extension to a type
	 *  might be a filename, a path, or an URL.
	 *  The Class Name MUST be registered in the lookup table. 
	 *  Uses the single-argument constructor whose parameter type matches
	 *  the class of the supplied id.
	 */
  private static MapObject createMapByExtension(FileOpener oFO,
                                                      Object oId){

    boolean bDebug = Logger.canDebug("maps");
    MapObject oResult = null;
    String oUrl = null;
    // Only MapIdentifier and String ids give a path. Any other type returns null.
    if (oId instanceof MapIdentifier){
      oUrl = ((MapIdentifier)oId).getPath();
    }else if (oId instanceof String){
      oUrl = (String) oId;
    }

    if (oUrl == null) return null;
    Class oCls = getClassForUrl(oUrl);
    if (bDebug){
      System.out.println("getMapByExtension:got "+ oCls +" for "+oUrl);
    }
    Object [] oParfobj = new Object[1];
    oParfobj[0] = oId;
    if (oCls != null){
    try{
      Constructor [] oConstructors = oCls.getDeclaredConstructors();
      for (int i = 0; i < oConstructors.length; ++i){
        Class [] oParam = oConstructors[i].getParameterTypes();
        if (oParam.length == 1){
          // The parameter type must equal the id's exact class. A constructor declared for a
          // supertype does not match, so a String path needs a String constructor.
          if (oParam[0].equals(oId.getClass())){
            oResult = (MapObject) oConstructors[i].newInstance(oParfobj);
            oResult.setFileOpener(oFO);
            return oResult;
          }
        }
      }
      // When no constructor matches, this message is printed and null is returned.
      System.out.println("ERROR:Failed to find Map Contructor for "+
                          oCls.getName() + " using " + oId.getClass());

    }catch (SecurityException e){
      System.out.println("ERROR:Security Exception on 'getDeclaredConstructors()'. " +
                         "Please update your java.policy file. " + e);
      return null;
    }catch (Exception e){
      e.printStackTrace();
      System.out.println("ERROR:Failed to create Map "+oCls.getName()+" "+e);
      return null;
    }
    }else{
      System.out.println("ERROR:Unknown Map type for URL: '"+oUrl+"'");
    }
    return oResult;
  }

  public static Class getClassForUrl(String oUrl){
    if (oUrl == null) return null;
    // The extension is everything after the last dot. For example, "data/river.dlgbin" gives
    // "dlgbin", and "a.b/file" gives "b/file", which is not registered, so null results. A path
    // with no dot also gives null.
    int i = oUrl.lastIndexOf(".");
    if (i < 0) return null;
    String ext = oUrl.substring(i+1);
    String classname = (String) extensionToClass.get(ext);
    if (classname == null) return null;
    Class oMapClass = null;
    try{
      // A registered class that cannot be loaded gives null after the message.
      oMapClass = Class.forName(classname);
    }catch(ClassNotFoundException e){
      System.out.println("Map Object class not found. "+e);
    }
    return oMapClass;
  }

}
