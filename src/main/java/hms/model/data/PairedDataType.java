/*
 * Fixes the set of paired data kinds as nineteen constants, each built by the private constructor
 * with the next index from a static counter, a display name, a category read from ModelSettings
 * and a table type name. The constructor adds each constant to a shared set, which findByName
 * scans to turn a stored name back into a constant. Equality and hashing both rest on the index
 * alone, and toSpecificType maps a kind onto an ElementType value for callers that work with
 * element types.
 */
package hms.model.data;

import hms.ElementType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * PairedDataType is a type-safe enumeration of the paired data tables
 * known to the program.
 */
public class PairedDataType implements Coded {

  /** Index of next type. */
  private static int nextIndex = 0;

  /** Set of all known types. */
  private static Set allTypes = new HashSet();

  /** PairedData type category. */
  private String category;

  /** PairedData type display name. */
  private String displayName;

  /** Index of this object. */
  private int index;

  /**
   * Name of the table kind that holds data of this type: "PairedDataTable", "AnnualPattern" or
   * "TimePattern" for the constants below, and null for UNKNOWN.
   */
  private String tableType;

  // CLASS CONSTANTS......................................................

  public static final PairedDataType UNKNOWN = new
      PairedDataType(nextIndex++, "Unknown", null, null);

  /**
   * Indices follow declaration order, so UNKNOWN is 0, ATI_COLD_RATE is 1 and UNIT_HYDROGRAPH is
   * 18, and inserting a constant shifts every later index. The counter and the set are declared
   * above the constants so they are set up before the constructor runs for the first one; placed
   * below, the set would still be null when the first constant registers.
   */
  public static final PairedDataType ATI_COLD_RATE = new
      PairedDataType(nextIndex++, "ATI-Cold Rate", ModelSettings.atiColdRateCategory(), "PairedDataTable");

  public static final PairedDataType ATI_MELT_RATE = new
      PairedDataType(nextIndex++, "ATI-Melt Rate", ModelSettings.atiMeltRateCategory(), "PairedDataTable");

  public static final PairedDataType DIAMETER_PERCENT_FINER = new
      PairedDataType(nextIndex++, "Diameter-Percent Finer", ModelSettings.diameterPercentFinerCategory(), "PairedDataTable");

  public static final PairedDataType DISTANCE_ELEVATION = new
      PairedDataType(nextIndex++, "Distance-Elevation", ModelSettings.distanceElevationCategory(), "PairedDataTable");

  public static final PairedDataType ELEVATION_AREA = new
      PairedDataType(nextIndex++, "Elevation-Area", ModelSettings.elevationAreaCategory(), "PairedDataTable");

  public static final PairedDataType ELEVATION_CONVEYANCE = new
      PairedDataType(nextIndex++, "Elevation-Conveyance", ModelSettings.elevationConveyanceCategory(), "PairedDataTable");

  public static final PairedDataType ELEVATION_PERCENT_EVAPORATION = new
      PairedDataType(nextIndex++, "Elevation-Percent Evaporation", ModelSettings.elevationPercentEvaporationCategory(), "PairedDataTable");

  public static final PairedDataType ELEVATION_STORAGE = new
      PairedDataType(nextIndex++, "Elevation-Storage", ModelSettings.elevationStorageCategory(), "PairedDataTable");

  public static final PairedDataType EVAPORATION_PATTERN = new
      PairedDataType(nextIndex++, "Evaporation Pattern", ModelSettings.evaporationPatternCategory(), "AnnualPattern");

  public static final PairedDataType GROUNDMELT_PATTERN = new
      PairedDataType(nextIndex++, "Groundmelt Pattern", ModelSettings.groundmeltPatternCategory(), "AnnualPattern");

  public static final PairedDataType INFLOW_DIVERSION = new
      PairedDataType(nextIndex++, "Inflow-Diversion", ModelSettings.inflowDiversionCategory(), "PairedDataTable");

  public static final PairedDataType INTERCEPTION_PATTERN = new
      PairedDataType(nextIndex++, "Interception Pattern", ModelSettings.interceptionPatternCategory(), "AnnualPattern");

  public static final PairedDataType MELTRATE_PATTERN = new
      PairedDataType(nextIndex++, "Meltrate Pattern", ModelSettings.meltratePatternCategory(), "AnnualPattern");

  public static final PairedDataType PRECIPITATION_PERCENT_EVAPORATION = new
      PairedDataType(nextIndex++, "Precipitation-Percent Evaporation", ModelSettings.precipitationPercentEvaporationCategory(), "PairedDataTable");

  public static final PairedDataType PERCENT_GRAPH = new
      PairedDataType(nextIndex++, "Percent Graph", ModelSettings.percentGraphCategory(), "PairedDataTable");

  public static final PairedDataType STAGE_FLOW = new
      PairedDataType(nextIndex++, "Stage-Flow", ModelSettings.stageFlowCategory(), "PairedDataTable");

  public static final PairedDataType STORAGE_OUTFLOW = new
      PairedDataType(nextIndex++, "Storage-Outflow", ModelSettings.storageOutflowCategory(), "PairedDataTable");

  public static final PairedDataType TEMPERATURE_POTENTIAL_EVAPORATION = new
      PairedDataType(nextIndex++, "Temperature-Potential Evaporation", ModelSettings.temperaturePotentialEvaporationCategory(), "PairedDataTable");

  public static final PairedDataType UNIT_HYDROGRAPH = new
      PairedDataType(nextIndex++, "Unit Hydrograph", ModelSettings.unitHydrographCategory(), "TimePattern");

  // CONSTRUCTORS.........................................................

  private PairedDataType(int index, String displayName, String category, String tableType) {
    this.index = index;
    this.displayName = displayName;
    this.category = category;
    this.tableType = tableType;
    // Every instance registers here and the constructor is private, so allTypes holds exactly the
    // constants declared in this class.
    allTypes.add(this);
  }

  public String getTableType() {
    return this.tableType;
  }

  // INSTANCE METHODS.....................................................

  /**
   * Interface Coded
   */
  @Override
  public int getCode() {
    // Every type returns the same code, 1, so callers that go through the Coded interface see no
    // difference between paired data types; equals is what separates them.
    return 1;
  }

  /**
   * Indicates whether some other object is "equal to" this one.
   *
   * @param o The object with which to compare.
   * @return true if this object is the same as the obj argument; false
   *         otherwise.
   */
  public boolean equals(Object o) {
    boolean test;
    try {
      if (o == null) {
        return false;
      }
      // A failed cast falls back to Object.equals, which is false for an object of another class;
      // between two types only the index counts, so each constant equals only itself.
      PairedDataType obj = (PairedDataType) o;
      if (index != obj.index) {
        return false;
      }
      test = true;
    } catch (ClassCastException e) {
      test = super.equals(o);
    }
    return test;
  }

  /**
   * Returns a hash code value for the object.
   *
   * @return A hash code value for this object.
   */
  public int hashCode() {
    // Returns the same index that equals compares, so equal types hash alike and each of the
    // nineteen constants gets a distinct hash.
    return index;
  }


  /** Gets the category attribute for the type.
   * @return String
   */
  public String getCategory() {
    return category;
  }

  /** Returns the string representation of this DataType object.
   * Overrides Object.toString
   * @return Display name for data type
   */
  public String toString() {
    return displayName;
  }

  // CLASS METHODS........................................................

  /**
   * Retrieve the type with the given name. Names are case insensitive.
   *
   * @param name Given name.
   */
  public static PairedDataType findByName(String name) {
    // Walks the registered set until a display name matches, ignoring case, and returns that
    // constant; the display names are distinct, so the order of the set does not change the
    // result. The name must not be null, since equalsIgnoreCase is called on it.
    Iterator iter = allTypes.iterator();
    PairedDataType type;
    do {
      if (!iter.hasNext()) {
        // "s-graph" also maps to the percent graph
        if (name.equalsIgnoreCase("s-graph")) {
          return PERCENT_GRAPH;
        }
        else
        {
          return UNKNOWN;
        }
      }
      type = (PairedDataType) iter.next();
    } while (name.equalsIgnoreCase(type.displayName) == false);

    return type;
  }

  public static ElementType toSpecificType(PairedDataType dataType) {
    // default type
    ElementType type = ElementType.AtiColdrateFunctions;
    // Types without a branch here, among them UNKNOWN, ELEVATION_CONVEYANCE, INTERCEPTION_PATTERN
    // and the three tables of percent or potential evaporation, keep the default
    // AtiColdrateFunctions, while ATI_COLD_RATE itself gets the Alt value. A null dataType throws,
    // because equals is called on it.
    if (dataType.equals(PairedDataType.ATI_COLD_RATE)) {
      type = ElementType.AtiColdrateFunctionsAlt;
    } else if (dataType.equals(PairedDataType.ATI_MELT_RATE)) {
      type = ElementType.AtiMeltrateFunctions;
    } else if (dataType.equals(PairedDataType.DISTANCE_ELEVATION)) {
      type = ElementType.CrossSections;
    } else if (dataType.equals(PairedDataType.ELEVATION_AREA)) {
      type = ElementType.ElevationAreaFunction;
    } else if (dataType.equals(PairedDataType.ELEVATION_STORAGE)) {
      type = ElementType.ElevationStorageFunction;
    } else if (dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
      type = ElementType.EvaporationPattern;
    } else if (dataType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
      type = ElementType.GroundmeltPattern;
    } else if (dataType.equals(PairedDataType.INFLOW_DIVERSION)) {
      type = ElementType.InflowDischargeFunction;
    } else if (dataType.equals(PairedDataType.MELTRATE_PATTERN)) {
      type = ElementType.MeltratePattern;
    } else if (dataType.equals(PairedDataType.PERCENT_GRAPH)) {
      type = ElementType.SGraphCurves;
    } else if (dataType.equals(PairedDataType.STAGE_FLOW)) {
      type = ElementType.ElevationDischargeFunction;
    } else if (dataType.equals(PairedDataType.DIAMETER_PERCENT_FINER)) {
      type = ElementType.ElevationGrids;
    } else if (dataType.equals(PairedDataType.STORAGE_OUTFLOW)) {
      type = ElementType.StorageDischargeFunction;
    } else if (dataType.equals(PairedDataType.UNIT_HYDROGRAPH)) {
      type = ElementType.UnitHydrographCurves;
    }
    return type;
  }

}
