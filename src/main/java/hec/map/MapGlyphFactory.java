/*
 * Maps the class name of a map object to the class name of the glyph that draws it, and builds
 * that glyph by reflection. resolveGlyphClasses tries the object's own class, then the interfaces
 * it declares directly, then each superclass, and reports which type matched. newMapGlyph first
 * uses the glyph's no-argument constructor and then attaches the panel and map; failing that, it
 * calls a (MapPanel, matched type) constructor. classMapping is shared static state, extended by
 * addMapping and by lookups.
 */
package hec.map;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

public class MapGlyphFactory {

  /**
   * A read-only view of classMapping, not a snapshot, so later additions show through it.
   */
  public static Map mapGlyphMapping = null;
  private static Map classMapping = null;

  static {
    classMapping = new Hashtable();
      classMapping.put("hec.map.dlg.DlgMap", "hec.map.dlg.DlgGlyph");
      classMapping.put("hec.map.dxf.DxfMap", "hec.map.dxf.DxfGlyph");
      classMapping.put("hec.map.image.ImageMap", "hec.map.image.ImageGlyphProxy");
      classMapping.put("hec.map.tin.TinMap", "hec.map.tin.TinGlyph");
      classMapping.put("hec.map.aishape.AiShapeMap", "hec.map.aishape.AiShapeGlyph");
      classMapping.put("hec.map.streamAlignment.StreamAlignmentIfc","hec.map.streamAlignment.StreamAlignmentGlyph");
      classMapping.put("hec.fia.model.FiaSystem","hec.fia.client.FiaSystemGlyph");
      classMapping.put("hec.rss.model.RssSystem","hec.rss.client.RssSystemGlyph");
      classMapping.put("hec.sid.model.SidSystem","hec.sid.client.SidSystemGlyph");
      classMapping.put("hec.sid.model.SidDamageAreaManager","hec.sid.client.SidDamageAreaGlyph");
      classMapping.put("hec.sid.model.SidLeveeManager","hec.sid.client.SidLeveeGlyph");
      classMapping.put("hec.dssmapgui.model.TSLocationSet","hec.dssmapgui.client.DmgTSLocationGlyph");
      classMapping.put("hec.map.dem.DemMap","hec.map.dem.DemGlyph");
      classMapping.put("hec.map.aidem.AiDemMap","hec.map.aidem.AiDemGlyph");
      // Several map types share one glyph class; MrSidMap is put twice with the same value, and
      // the later put replaces the earlier.
      classMapping.put("hec.map.aidem.AiDemFltMap","hec.map.aidem.AiDemGlyph");
      classMapping.put("hec.map.nettin.NetTinMap","hec.map.nettin.NetTinGlyph");
      classMapping.put("hec.map.mrsid.MrSidMap","hec.map.mrsid.MrSidMapGlyph");
      classMapping.put("hms.map.MapGeoMap","hms.map.MapGeoGlyph");
      classMapping.put("hec.map.inundation.InundationGroup","hec.map.inundation.InundationGroupGlyph");
      classMapping.put("hec.gridUtil.model.GridDataManager","hec.gridUtil.client.GridDataManagerGlyph");
      classMapping.put("hec.gridUtil.model.SingleGridManager","hec.gridUtil.client.SingleGridManagerGlyph");
      classMapping.put("hec.dssgui.SingleGrid","hec.dssgui.SingleGridGlyph");
      classMapping.put("hec.ras.model.Geometry","hec.ras.client.RasSystemGlyph");
      classMapping.put("wcds.cavi.model.ForecastRun","wcds.cavi.client.ForecastAltGlyph");
      classMapping.put("wcds.cavi.model.TrialForecastRun","wcds.cavi.client.ForecastAltGlyph");
      classMapping.put("hec.watershed.model.Study","hec.watershed.client.StudySystemGlyph");
      classMapping.put("hec.map.raster.RasterMap", "hec.map.raster.RasterGlyph");
      classMapping.put("hec.fda.model.Inventory", "hec.fda.client.InventoryGlyph");
      classMapping.put("hec.fda.model.structDamComp.StructDamageDataList", "hec.fda.client.StructureDamageGlyph");
      classMapping.put("hec.rss.model.RssSimulationRun", "hec.rss.client.RssSimRunGlyph");
      classMapping.put("hec.fia.model.FiaSimulationRun", "hec.fia.client.FiaSimRunGlyph");
      classMapping.put("hec.resprm.model.PrmSimulationRun", "hec.resprm.client.PrmSimRunGlyph");
      classMapping.put("hec.model.SimulationRun", "hec.client.SimulationRunGlyph");
      classMapping.put("hec.watershed.map.raster.dbf.RasterDbfMap", "hec.watershed.map.raster.dbf.RasterDbfGlyph");
      classMapping.put("hec.glm.model.GlmSystem", "hec.glm.client.GlmLocationGlyph");
      classMapping.put("hec.res.model.ResNetwork", "hec.res.client.ResNetworkGlyph");
      classMapping.put("hec.resprm.model.ResPrmNetwork", "hec.resprm.client.ResPrmNetworkGlyph");
      classMapping.put("hec.map.mrsid.MrSidMap", "hec.map.mrsid.MrSidMapGlyph");

    // Make it so that outside classes cannot modify the Default MapGlyph factory table.
    mapGlyphMapping = Collections.unmodifiableMap(classMapping);
  }

  public static void addMapping(String mapClassName, String glyphName) {
    // Hashtable rejects null keys and values, so null arguments are ignored instead of throwing;
    // an existing entry for the same name is replaced.
    if (mapClassName == null || glyphName == null) {
      return;
    }

    classMapping.put(mapClassName, glyphName);
  }

  // Primary way to access the factory.
  public static MapGlyph newMapGlyph(MapPanel map, MapObjectInterface mapObj) {
    if (mapObj == null) {
      return null;
    }

    Class[] glyphClasses = resolveGlyphClasses(mapObj.getClass());
    // When nothing resolves, glyphClasses[0] is null; instantiateGlyph catches the resulting
    // exception and returns null, so control moves to the constructor route, which also ends in
    // null.
    MapGlyph mObj = instantiateGlyph(glyphClasses[0]);

    // Instantiated through newInstance method.
    if (mObj != null) {
      // The no-argument route leaves the glyph unattached, so the panel and map object are set
      // here.
      mObj.setMapPanel(map);
      mObj.setMap(mapObj);
    }
    else { // instantiated with the generic constructor.
      mObj = createGlyphFromConstructor(glyphClasses,map,mapObj);

      if (mObj == null) {
        System.out.println("MapGlyphFactory: Could not find a MapGlyph matching the map class: " + mapObj.getClass().getName());
        return null;
      }
    }
    return mObj;
  }

  /**
   * Builds an unattached glyph using only the no-argument constructor, or returns null. The class
   * must not be null, since its name is read at once.
   */
  public static MapGlyph newMapGlyph(Class coreMapClass) {
    Class[] classes = resolveGlyphClasses(coreMapClass);
    return instantiateGlyph(classes[0]);
  }

  private static MapGlyph instantiateGlyph(Class glyphClass) {
    try {
      // Any failure, such as a missing no-argument constructor, a null class or a class that is
      // not a MapGlyph, comes back as null.
      return (MapGlyph) glyphClass.newInstance();
    }
    catch(Exception nsme) {
      return null;
    }
  }

  private static MapGlyph createGlyphFromConstructor(Class[] glyphClasses, MapPanel map, MapObjectInterface mapObj) {
    Class gClass = glyphClasses[0];
    Class mClass = glyphClasses[1];
    // getConstructor matches declared parameter types exactly, so the second parameter must be the
    // type that matched. Example: a DemMap subclass with no entry of its own resolves through its
    // superclass, so DemGlyph(MapPanel, DemMap) is sought.
    Class[] argClasses = {MapPanel.class,mClass};

    try {
      Constructor gConstructor = gClass.getConstructor(argClasses);
      if (gConstructor == null) {
        return null;
      }

      Object[] args = {map,mapObj};

      MapGlyph mObj = (MapGlyph) gConstructor.newInstance(args);
      return mObj;
    }
    catch(InvocationTargetException ite) {
      // Reached when the glyph constructor itself threw; the wrapped cause's stack trace is
      // printed.
      System.out.println("MapGlyphFactory: Could not find a MapGlyph matching the map class: " + mClass.getName());
      System.out.println("MapGlyphFactory: " + ite.toString());
      ite.getTargetException().printStackTrace();
      return null;
    }
    catch(Exception e) {
      System.out.println("MapGlyphFactory: Could not find a MapGlyph matching the map class: " + mClass.getName());
      System.out.println("MapGlyphFactory: " + e.toString());
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns a two-element array, never null: index 0 holds the glyph class or null, and index 1
   * the type whose name matched, which starts as the given class and is replaced by a matching
   * interface or superclass.
   */
  private static Class[] resolveGlyphClasses(Class coreMapClass) {
    String key = coreMapClass.getName();

    Class[] classes = new Class[2];
    classes[0] = null;
    classes[1] = coreMapClass;

    Object glyphNameObj = classMapping.get(key);
    if (glyphNameObj instanceof String) {
      try {
        classes[0] = Class.forName((String)glyphNameObj);
        // Stores the loaded Class under the glyph class name; values that are already a Class take
        // the branch below without Class.forName.
        classMapping.put(glyphNameObj, classes[0]);
      }
      catch (Exception e) {
        System.out.println("Unable to instantiate class for Map: " + key + "  " + e);
      }
    }
    else if (glyphNameObj instanceof Class) {
      classes[0] = (Class) glyphNameObj;
    }

    // The fallbacks run only when the class's own name gave nothing, because it has no entry or
    // its glyph class failed to load.
    if (classes[0] == null) {
      // see if we have a glyph class for any of the interfaces that this map implements.
      Class[] ifaces = classes[1].getInterfaces();
      // getInterfaces lists only interfaces declared directly by this class, in declaration order;
      // the first that resolves wins, and superclass interfaces are not searched.
      if (ifaces != null) {
        for (int j=0; j<ifaces.length; j++) {
          Class iface = ifaces[j];
          key = iface.getName();
          glyphNameObj = classMapping.get(key);
          if (glyphNameObj instanceof String) {
            try {
              classes[0] = Class.forName((String)glyphNameObj);
              classMapping.put(glyphNameObj, classes[0]);
            }
            catch (Exception e) {
              System.out.println("Unable to instantiate class for Map Interface: " + key + "  " + e);
            }
          }
          else if (glyphNameObj instanceof Class) {
            classes[0] = (Class) glyphNameObj;
          }
          if (classes[0] != null) {
            classes[1] = iface;
            break;
          }
        }
      }
      // check the superclasses.
      Class superMapClass = classes[1].getSuperclass();
      // classes[1] is still the original class here, since a matching interface sets classes[0]
      // and skips this loop; the walk stops at the first superclass that resolves, or after
      // checking Object.
      while (superMapClass != null && classes[0] == null) {
          key = superMapClass.getName();
          glyphNameObj = classMapping.get(key);
          if (glyphNameObj instanceof String) {
            try {
              classes[0] = Class.forName((String)glyphNameObj);
              classMapping.put(glyphNameObj, classes[0]);
            }
            catch (Exception e) {
              System.out.println("Unable to instantiate class for Map Interface: " + key + "  " + e);
            }
          }
          else if (glyphNameObj instanceof Class) {
            classes[0] = (Class) glyphNameObj;
          }
          if (classes[0] != null) {
            classes[1] = superMapClass;
            break;
          }
        superMapClass = superMapClass.getSuperclass();
      }
    }

    return classes;
  }

  public static Class getGlyphClassFor(MapObjectInterface mapObj) {
    if (mapObj == null) {
      return null;
    }
    return getGlyphClassFor(mapObj.getClass());
  }

  public static Class getGlyphClassFor(Class core) {
    if (core == null) {
      return null;
    }
    // Yields null when no mapped glyph class loads for the class, its direct interfaces or its
    // superclasses.
    Class[] classes = resolveGlyphClasses(core);
    if (classes != null) {
      return classes[0];
    }
    return null;
  }
}
