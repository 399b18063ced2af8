/*
 * Maps model family names, matched without regard to case, to the class names of their drawing
 * attribute sets, and builds instances by reflection. The static block seeds the table, and
 * addMapping can add or replace entries at run time. newAttributeSet looks a name up and falls
 * back to a plain ModelDrawingAttributeSet for that family when no entry exists or the class
 * cannot be loaded, instantiated or cast.
 */
package hec.map;

import java.util.Hashtable;

public class ModelDrawingAttributeSetFactory {
  /**
   * Keys are lower-cased family names; values are fully qualified class names, loaded only when an
   * attribute set is requested.
   */
  private static Hashtable attributeSetClassNames = new Hashtable();

  static {
    attributeSetClassNames
      .put("ResSim".toLowerCase(), "hec.rss.client.RssDrawingAttributeSet");
    attributeSetClassNames
      .put("ResPRM".toLowerCase(), "hec.res.client.ResDrawingAttributeSet");
    attributeSetClassNames
      .put("FIA".toLowerCase(), "hec.fia.client.FiaDrawingAttributeSet");
    attributeSetClassNames
      .put("RAS".toLowerCase(), "hec.ras.client.RasDrawingAttributeSet");
    attributeSetClassNames
      .put("Gridded Data".toLowerCase(), "hec.gridUtil.client.GridDrawingAttributeSet");
    attributeSetClassNames
      .put("Single Grid".toLowerCase(), "hec.gridUtil.client.SingleGridDrawingAttributeSet");
    attributeSetClassNames
      .put("Stream Alignment".toLowerCase(), "hec.map.streamAlignment.StreamAlignmentAttributeSet");
    attributeSetClassNames
      .put("Time Series Icons".toLowerCase(), "hec.dssmapgui.client.DmgTsLocationAttributeSet");
    attributeSetClassNames
      .put("Study".toLowerCase(), "hec.watershed.client.StudyDrawingAttributeSet");
    attributeSetClassNames
      .put("Great Lakes".toLowerCase(), "hec.glm.client.GlmDrawingAttributeSet");
  }

  /**
   * A null family or class name is silently ignored. An existing key is overwritten, so "RAS" and
   * "ras" replace the same entry.
   */
  public static void addMapping(String familyName, String className) {
    if ((familyName == null) || (className == null)) {
      return;
    }
    attributeSetClassNames.put(familyName.toLowerCase(), className);
  }

  /**
   * familyName must be non-null because it is lower-cased before the lookup.
   */
  public static ModelDrawingAttributeSet newAttributeSet(String familyName) {
    // keys are stored in lower case
    String className = (String) attributeSetClassNames.get(familyName.toLowerCase());
    if (className == null) {
      return new ModelDrawingAttributeSet(familyName);
    }

    try {
      Class<?> classToLoad = Class.forName(className);
      // The loaded class needs an accessible no-argument constructor and must extend
      // ModelDrawingAttributeSet; any failure, including a ClassCastException, lands in the catch
      // below and yields the default set.
      return (ModelDrawingAttributeSet) classToLoad.newInstance();
    } catch (Exception err) {
      System.out.println("newAttributeSet: Exception creating " + className +
          " error " + err);
      return new ModelDrawingAttributeSet(familyName);
    }
  }
}
