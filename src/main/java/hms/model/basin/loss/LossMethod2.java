/*
 * Type-safe enumeration of loss methods, each with an ordinal from a static counter and a display
 * name. Each constant is added to a static registry as it is built, which parseDisplayName
 * searches. equals and hashCode use only the ordinal. The remaining methods map between constants
 * and localized names fetched by message key; getChoices and fromResourceName cover eleven methods
 * but not UNSPECIFIED or ALL.
 */
package hms.model.basin.loss;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class LossMethod2
{
    private int ordinal;  
    private String displayName;
    /**
     * count and registry are declared before the constants so they are initialized first; moved
     * below them, the constructor would find registry still null.
     */
    static private int count = 0;
    static private Set registry = new HashSet();

    public static final LossMethod2
        UNSPECIFIED = new LossMethod2(count++,"Unspecified"),
        ALL = new LossMethod2(count++,"All"),
        DEFICIT_CONSTANT = new LossMethod2(count++,"Deficit Constant"),
        EXPONENTIAL = new LossMethod2(count++,"Exponential"),
        GREEN_AND_AMPT = new LossMethod2(count++,"Green and Ampt"),
        GRIDDED_DEFICIT_CONSTANT = new LossMethod2(count++,"Gridded Deficit Constant"),
        GRIDDED_SCS = new LossMethod2(count++,"Gridded SCS"),
        GRIDDED_SOIL_MOISTURE_ACCOUNT = new LossMethod2(count++,"Gridded Soil Moisture Account"),
        INITIAL_CONSTANT = new LossMethod2(count++,"Initial+Constant"),
        NONE = new LossMethod2(count++,"None"),
        SCS = new LossMethod2(count++,"SCS"),
        SOIL_MOISTURE_ACCOUNT = new LossMethod2(count++,"Soil Moisture Account"),
        SMITH_PARLANGE = new LossMethod2(count++, "Smith Parlange");

    /**
     * The constructor is private, so the thirteen constants, with ordinals 0 to 12, are the only
     * instances.
     */
    private LossMethod2(int i,String name)
    {
        ordinal = i;
        displayName=name;
        registry.add(this);
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        else {
            try {
                LossMethod2 lm = (LossMethod2) o;
                if(ordinal != lm.ordinal)
                    return false;
                else
                    return true;
            }
            catch(ClassCastException e){
                // A non-LossMethod2 argument falls back to identity comparison, which is false for
                // any object of another class.
                return(super.equals(o));
            }
        }
    }

    /**
     * Only the three gridded constants give true; SCS, for example, gives false though GRIDDED_SCS
     * gives true.
     */
    public static boolean isGridded(LossMethod2 lm){
        boolean result = false;
        if(lm.equals(GRIDDED_DEFICIT_CONSTANT))
            result = true;
        else if(lm.equals(GRIDDED_SCS))
            result = true;
        else if(lm.equals(GRIDDED_SOIL_MOISTURE_ACCOUNT))
            result = true;

        return result;
    }

    public int hashCode()
    {
        return ordinal;
    }

    public String toString()
    {
        return displayName;
    }

    /**
     * HashSet order is unspecified, but display names differ even ignoring case, so at most one
     * constant matches; "initial+constant" gives INITIAL_CONSTANT and an unknown name gives
     * UNSPECIFIED.
     */
    public static LossMethod2 parseDisplayName(String s)
    {
        Iterator ix = registry.iterator();
        while(ix.hasNext()){
            LossMethod2 lm = (LossMethod2) ix.next();
            if(s.equalsIgnoreCase(lm.displayName))
                return lm;
        }

        return UNSPECIFIED;
    }

    public static Vector getChoices() {
      // The capacity is count, the number of constants, though eleven names are added.
      Vector v = new Vector(count);
      v.add(hms.Messages.getMessage("LIC_Name"));
      v.add(hms.Messages.getMessage("LDC_Name"));
      v.add(hms.Messages.getMessage("LSC_Name"));
      v.add(hms.Messages.getMessage("LSM_Name"));
      v.add(hms.Messages.getMessage("LAM_Name"));
      v.add(hms.Messages.getMessage("LGS_Name"));
      v.add(hms.Messages.getMessage("LGM_Name"));
      v.add(hms.Messages.getMessage("LGD_Name"));
      v.add(hms.Messages.getMessage("LEX_Name"));
      v.add(hms.Messages.getMessage("SPG_Name"));

      // The ten method names are sorted, then the name for None is put at index 0 so it always
      // heads the list whatever the comparator does.
      Collections.sort(v, hms.model.data.ModelSettings.getComparator());
      v.add(0, hms.Messages.getMessage("LNN_Name"));

        return v;
    }
    
    /**
     * Starts from the display name of UNSPECIFIED, which UNSPECIFIED and ALL keep since neither
     * has a branch; every other constant gets its message text.
     */
    public String getLocalizedName() {
      String s = new String(UNSPECIFIED.toString());
      if(DEFICIT_CONSTANT.equals(this))
          s = hms.Messages.getMessage("LDC_Name");
      else if(GREEN_AND_AMPT.equals(this))
          s = hms.Messages.getMessage("LAM_Name");
      else if(GRIDDED_DEFICIT_CONSTANT.equals(this))
          s = hms.Messages.getMessage("LGD_Name");
      else if(GRIDDED_SCS.equals(this))
          s = hms.Messages.getMessage("LGS_Name");
      else if(GRIDDED_SOIL_MOISTURE_ACCOUNT.equals(this))
          s = hms.Messages.getMessage("LGM_Name");
      else if(INITIAL_CONSTANT.equals(this))
          s = hms.Messages.getMessage("LIC_Name");
      else if(NONE.equals(this))
          s = hms.Messages.getMessage("LNN_Name");
      else if(SCS.equals(this))
          s = hms.Messages.getMessage("LSC_Name");
      else if(SOIL_MOISTURE_ACCOUNT.equals(this))
          s = hms.Messages.getMessage("LSM_Name");
      else if(EXPONENTIAL.equals(this))
          s = hms.Messages.getMessage("LEX_Name");
      else if(SMITH_PARLANGE.equals(this))
              s = hms.Messages.getMessage("SPG_Name");

      return s;
    }
    
    
    /**
     * Inverse of getLocalizedName for eleven methods, compared ignoring case; text matching no
     * message gives UNSPECIFIED.
     */
    public static LossMethod2 fromResourceName(String resourceName) {
      LossMethod2 s = UNSPECIFIED;
      if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LNN_Name")))
          s = NONE;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LIC_Name")))
          s = INITIAL_CONSTANT;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LDC_Name")))
          s = DEFICIT_CONSTANT;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LSC_Name")))
          s = SCS;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LSM_Name")))
          s = SOIL_MOISTURE_ACCOUNT;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LAM_Name")))
          s = GREEN_AND_AMPT;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LGS_Name")))
          s = GRIDDED_SCS;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LGM_Name")))
          s = GRIDDED_SOIL_MOISTURE_ACCOUNT;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LGD_Name")))
          s = GRIDDED_DEFICIT_CONSTANT;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("LEX_Name")))
          s = EXPONENTIAL;
      else if(resourceName.equalsIgnoreCase(hms.Messages.getMessage("SPG_Name")))
              s = SMITH_PARLANGE;
      return s;
    }
    
} //- LossMethod2
