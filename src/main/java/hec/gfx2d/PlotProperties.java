package hec.gfx2d;

import hec.lang.Logger;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import rma.awt.RmaColor;
import rma.util.RMASort;

/**
 * Defines the plot defaults
 */
public class PlotProperties {
    /**
     * Shared by every plot in the process. Each key holds one value, and its type is whichever
     * setDefault overload wrote it last, replacing any earlier value of another type.
     */
    private static Hashtable defaultValues;
	private static final Object unsetMarker;

	static {
		defaultValues = new Hashtable();
		// A Hashtable cannot store null, so a null Color, Font, String or float[] is stored as
		// this marker instead. This lets isDefault tell "set to null" apart from "never set":
		// getters return null for both, but only the marker makes isDefault(key, null) true.
		unsetMarker = new Object(); // used to indicate value was set but was supposed to be null
	}

	/**
	 * Find out if given key corresponds to its default value
	 * NOTE: this method should mirror the get<??> method
	 *
	 * @return true if the given value is the same as current default value
	 */
	public static boolean isDefault(String key, Color newValue) {
        if (key == null) return false;

		Object defValue = getDefaults().get(key);

		// A key that was never set yields null from get(), not the marker, so a null newValue then
		// falls through and returns false.
		if (defValue == unsetMarker && newValue == null) {
			return true;
		}

		if (defValue instanceof Color) {
			return ((Color)defValue).equals(newValue);
        }
        else {
            return false;
        }
	}

	/**
	 * Find out if given key corresponds to its default value
	 * NOTE: this method should mirror the get<??> method
	 *
	 * @return true if the given value is the same as current default value
	 */
	public static boolean isDefault(String key, Font newValue) {
		if (key == null) return false;
        Object defValue = getDefaults().get(key);

		if (defValue == unsetMarker && newValue == null) {
			return true;
		}

		if (defValue instanceof Font) {
			return ((Font)defValue).equals(newValue);
        }
        else {
            return false;
        }
	}

	/**
	 * Find out if given key corresponds to its default value
	 * NOTE: this method should mirror the get<??> method
	 *
	 * @return true if the given value is the same as current default value
	 */
	public static boolean isDefault(String key, int newValue) {
        if (key == null) return false;
		Object defValue = getDefaults().get(key);

		// Primitive overloads never see the marker. A missing key or one stored under another type
		// is never a default, e.g. after setDefault("w", 5) isDefault("w", 5.0) is false because
		// an Integer is not a Double.
		if (!(defValue instanceof Integer)) {
            return false;
        }

		if (newValue == ((Integer)defValue).intValue()) {
			return true;
        }
        else {
		    return false;
        }
	}

	/**
	 * Find out if given key corresponds to its default value
	 * NOTE: this method should mirror the get<??> method
	 *
	 * @return true if the given value is the same as current default value
	 */
	public static boolean isDefault(String key, double newValue) {
        if (key == null) return false;
		Object defValue = getDefaults().get(key);

		if (!(defValue instanceof Double)) {
            return false;
        }

		// Plain == comparison, so a NaN default never matches, while 0.0 and -0.0 do match.
		if (newValue == ((Double)defValue).doubleValue()) {
			return true;
        }
        else {
            return false;
        }
	}

	/**
	 * Find out if given key corresponds to its default value
	 * NOTE: this method should mirror the get<??> method
	 *
	 * @return true if the given value is the same as current default value
	 */
	public static boolean isDefault(String key, String newValue) {
	    if (key == null) return false;

		Object defValue = getDefaults().get(key);

		if (defValue == unsetMarker && newValue == null) {
			return true;
		}

        if (!(defValue instanceof String)) {
            return false;
        }

		return ((String)defValue).equals(newValue);
	}

	/**
	 * Find out if given key corresponds to its default value
	 * NOTE: this method should mirror the get<??> method
	 *
	 * @return true if the given value is the same as current default value
	 */
	public static boolean isDefault(String key, boolean newValue) {
		if (key == null) return false;

		Object defValue = getDefaults().get(key);

		if (!(defValue instanceof Boolean)) {
            return false;
        }

		if (newValue == ((Boolean)defValue).booleanValue()) {
			return true;
        }
        else {
		    return false;
        }
	}
	
	
	/**
	 * Find out if given key corresponds to its default value
	 * NOTE: this method should mirror the get<??> method
	 *
	 * @return true if the given value is the same as current default value
	 */
	public static boolean isDefault(String key, float newValue) {
        if (key == null) return false;
		Object defValue = getDefaults().get(key);

		if (!(defValue instanceof Float)) {
            return false;
        }

		if (newValue == ((Float)defValue).floatValue()) {
			return true;
        }
        else {
            return false;
        }
	}

	/**
	 * Find out if given key corresponds to its default value
	 * NOTE: this method should mirror the get<??> method
	 *
	 * @return true if the given value is the same as current default value
	 */
	public static boolean isDefault(String key, float[] newValue) {
        if (key == null) return false;
		Object defValue = getDefaults().get(key);

		if (defValue == unsetMarker && newValue == null) {
			return true;
		}

        if (!(defValue instanceof float[])) {
            return false;
        }

		// Compares contents element by element. A null newValue against a stored array is false.
		return Arrays.equals((float[])defValue, newValue);
	}


	/** Sets a new value for a plotting property. */
	public static void setDefault(String key, int value) {
	    if (key == null) return;
		Integer intObj = new Integer(value);
		getDefaults().put(key, intObj);
	}

	/** Sets a new value for a plotting property. */
	public static void setDefault(String key, double value) {
        if (key == null) return;
        Double doubleObj = new Double(value);
		getDefaults().put(key, doubleObj);
	}

	/** Sets a new value for a plotting property. */
	public static void setDefault(String key, boolean value) {
        if (key == null) return;
		// Stores the shared Boolean constants rather than new instances.
		getDefaults().put(key, value ? Boolean.TRUE : Boolean.FALSE);
	}

	/** Sets a new value for a plotting property. */
	public static void setDefault(String key, String value) {
        if (key == null) return;
        putDefault(key, value);
	}

	/** Sets a new value for a plotting property. */
	public static void setDefault(String key, Color value) {
        if (key == null) return;
        putDefault(key, value);
	}

	/** Sets a new value for a plotting property. */
	public static void setDefault(String key, Font value) {
        if (key == null) return;
        putDefault(key, value);
	}

	/** Stores a value in the defaults hashtable, or the unset marker if the value is null. */
	private static void putDefault(String key, Object value) {
		if (value != null) {
			getDefaults().put(key, value);
		}
		else {
			getDefaults().put(key, unsetMarker);
		}
	}

	/** Sets a new value for a plotting property; null insets are ignored. */
	public static void setDefault(String key, Insets value) {
		// Unlike the other object setters, a null Insets leaves any existing value in place and
		// never stores the marker.
		if (key == null || value == null) return;
        putDefault(key, value);
	}

	/** Sets a new value for a plotting property. */
	public static void setDefault(String key, float value) {
        if (key == null) return;
		Float floatObj = new Float(value);
		getDefaults().put(key, floatObj);
	}

	/** Sets a new value for a plotting property. */
	public static void setDefault(String key,  float[] value) {
		if (key == null) return;
        // The caller's array is stored as is, and getDefaultFloatArray hands back that same
        // instance.
        putDefault(key, value);
	}

	/**
	 * Get the current value of a plotting property.
	 *
	 * @return the current value for the property.
	 */
	public static int getDefaultInt(String key) {
        if (key == null) return 0;
		Object obj = getDefaults().get(key);
		// A missing key and a value of another type both fall back to 0 here. The message prints
		// only when the "plotDefaults" debug category is enabled.
		if (!(obj instanceof Integer)) {
            if (Logger.canDebug("plotDefaults")) {
			    System.out.println("getDefaultInt: no field for "+key+" found");
            }
			return 0;
		}
		return ((Integer)obj).intValue();
	}
	/**
	 * Get the current value of a plotting property.
	 *
	 * @return the current value for the property.
	 */
	public static double getDefaultDouble(String key) {
        if (key == null) return 0.0;
        Object obj = getDefaults().get(key);
		if (!(obj instanceof Double)) {
            if (Logger.canDebug("plotDefaults")) {
			    System.out.println("getDefaultDouble: no field for "+key+" found");
            }
            return 0.;
		}
        else
		return ((Double)obj).doubleValue();
	}
	/**
	 * Get the current value of a plotting property.
	 * @return the current value for the property.
	 */
	public static float getDefaultFloat(String key) {
        if (key == null) return 0;
		Object obj = getDefaults().get(key);
		if (!(obj instanceof Float)) {
            if (Logger.canDebug("plotDefaults")) {
			    System.out.println("getDefaultFloat: no field for "+key+" found");
            }
			return (float)0.;
		}
		return ((Float)obj).floatValue();
	}
	/**
	 * @return return the default plotting property value for a given key.
	 */
	public static String getDefaultString(String key) {
        // A null key gives an empty string, but a missing key or a non-String value gives null.
        // Callers must handle both.
        if (key == null) return "";
        Object obj = getDefaults().get(key);
		// Must run before the instanceof test, since the marker is not a String and would
		// otherwise be logged as missing.
		if (obj == unsetMarker) {
			return null;
		}
		if (!(obj instanceof String)) {
            if (Logger.canDebug("plotDefaults")) {
			    System.out.println("getDefaultString: no field for "+key+" found");
            }
			return null;
		}
		return (String)obj;
	}
	/**
	 * @return the default plotting property value for a given key.
	 */
	public static boolean getDefaultBoolean(String key) {
        if (key == null) return false;
        Object obj = getDefaults().get(key);
		if (!(obj instanceof Boolean)) {
            if (Logger.canDebug("plotDefaults")) {
			    System.out.println("getDefaultBoolean: no field for "+key+" found");
            }
			return false;
		}
		return ((Boolean)obj).booleanValue();
	}

	/**
	 * @return the default plotting property value for a given key.
	 */
	public static float[] getDefaultFloatArray(String key) {
        if (key == null) return null;
        Object obj = getDefaults().get(key);
		if (obj == unsetMarker) {
			return null;
		}
		if (!(obj instanceof float[])) {
            if (Logger.canDebug("plotDefaults")) {
			    System.out.println("getDefaultFloatArray: no field for "+key+" found");
            }
			return null;
		}
		return (float[])obj;
	}
	/**
	 * @return the default plotting property value for a given key.
	 */
	public static Color getDefaultColor(String key) {
        if (key == null) return null;
        Object obj = getDefaults().get(key);
		if (obj == unsetMarker) {
			return null;
		}
		if (!(obj instanceof Color)) {
            if (Logger.canDebug("plotDefaults")) {
			    System.out.println("getDefaultColor: no field for "+key+" found");
            }
			return null;
		}
		return (Color)obj;
	}
	/**
	 * @return the default plotting property value for a given key.
	 */
	public static Font getDefaultFont(String key) {
        if (key == null) return null;
        Object obj = getDefaults().get(key);
		if (obj == unsetMarker) {
			return null;
		}

        if (!(obj instanceof Font)) {
            if (Logger.canDebug("plotDefaults")) {
			    System.out.println("getDefaultFont: no field for "+key+" found");
            }
            return null;
        }

		return (Font)obj;
	}
	/**
	 * @return the default plotting property value for a given key.
	 */
	public static Insets getDefaultInsets(String key) {
        if (key == null) return null;
        Object obj = getDefaults().get(key);
		if (obj == unsetMarker) {
			return null;
		}
		if (!(obj instanceof Insets)) {
            if (Logger.canDebug("plotDefaults")) {
			    System.out.println("getDefaultInsets: no field for "+key+" found");
            }
			return null;
		}
		return (Insets)obj;
	}

	/**
	 * @return the hashtable where default plotting properties are stored.
	 */
	protected static Hashtable getDefaults() {
		return defaultValues;
	}

	/**
	 * Dump the current defaults to stdout for debugging
	 */
	public static void dumpDefaults() {
		Hashtable plotDefaults = PlotProperties.getDefaults();
		// Hashtable keys come back in no useful order, so each entry is collected as "key=value"
		// and sorted before printing.
		Enumeration enum1 = plotDefaults.keys();
        Vector tmp = new Vector(100);
		while(enum1.hasMoreElements()) {
			Object key = enum1.nextElement();
			Object val = plotDefaults.get(key);
			String valStr;
			if (val instanceof Color) {
				// Colors go through RmaColor.color2String rather than Color.toString.
				valStr = RmaColor.color2String((Color)val);
			}
			else {
				if (val == unsetMarker) {
					// Shows the marker as "null" rather than as a bare Object.
					valStr = "null";
                }
				else {
					valStr = val.toString();
                }
			}
            tmp.add(key.toString()+"="+valStr);

		}
        RMASort.quickSort(tmp);
        System.out.println("Plot Defaults are:");
        for (int i=0;i<tmp.size();++i) {
            System.out.println(tmp.get(i).toString());
        }
	}
}
