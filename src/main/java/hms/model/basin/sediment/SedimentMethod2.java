package hms.model.basin.sediment;

import hms.Messages;
import hms.model.data.ModelSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Methods of calculating sediment are called sediment methods.  This class
 * lists the available methods and translates labels into sediment methods.
 *
 */
public class SedimentMethod2 {

  /**
   * These two fields must stay above the constants. Static initializers run in textual order, and
   * the constructor needs registry to exist already. Declaration order fixes the ordinals:
   * UNSPECIFIED 0 through NONE 3.
   */
  private static int nextOrdinal = 0;
  private static Set registry = new HashSet();

  /**
   * The label of the method.
   */
  private String label;

  /**
   * The ordinal value of the method.
   */
  private int ordinal;

  private SedimentMethod2(int ordinal, String label) {
    this.ordinal = ordinal;
    this.label = label;
    registry.add(this);
  }

  /**
   * Equality is by ordinal only; labels are ignored.
   */
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    try {
      SedimentMethod2 method = (SedimentMethod2) other;
      if (this.ordinal != method.ordinal) {
        return false;
      }
    }
    catch (ClassCastException ex) {
      return false;
    }
    return true;
  }


  public int hashCode() {
    return this.ordinal;
  }

  public String toString() {
    return this.label;
  }

  /**
   * Matching ignores case. An unknown label yields UNSPECIFIED rather than null, and a null name
   * throws.
   */
  public static SedimentMethod2 fromLabel(String name) {
    for (Iterator iter = registry.iterator(); iter.hasNext(); ) {
      SedimentMethod2 t = (SedimentMethod2) iter.next();
      if (name.equalsIgnoreCase(t.label)) {
        return t;
      }
    }
    return UNSPECIFIED;
  }


  /**
   * Returns the display names of the methods that may be assigned.
   * @return Vector  collection of method display names
   */
  public static Vector getChoices() {
    // nextOrdinal is only a capacity hint here.
    Vector items = new Vector(nextOrdinal);
    items.add(Messages.getMessage("EMU_Name"));
    items.add(Messages.getMessage("EBW_Name"));

    Collections.sort(items, ModelSettings.getNameComparator());

    // The ENN_Name entry is inserted after sorting, so it always stays first.
    items.add(0, Messages.getMessage("ENN_Name"));

    return items;
  }


  /**
   * Specifies no sediment method.
   */
  public final static SedimentMethod2 UNSPECIFIED =
      new SedimentMethod2(nextOrdinal++, "Unspecified");

  /**
   * Build-up/Wash-off method.
   */
  public final static SedimentMethod2 BUILD_UP_WASH_OFF =
      new SedimentMethod2(nextOrdinal++, "Build-up/Wash-off");

  /**
   * Modified Universal Soil Loss Equation
   */
  public final static SedimentMethod2 MUSLE =
      new SedimentMethod2(nextOrdinal++, "MUSLE");

  /**
   * Not assigned.
   */
  public final static SedimentMethod2 NONE =
      new SedimentMethod2(nextOrdinal++, "None");

}
