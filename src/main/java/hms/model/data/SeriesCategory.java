/*
 * Defines a fixed set of gage data categories, each an int code with a display label. The
 * categories are kept in a static registry so fromLabel can find one by its label, and toGroup
 * maps a category to an ElementType. Identity is the code alone.
 */
package hms.model.data;

import hms.ElementType;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SeriesCategory implements Coded {
	@Override
	public int getCode() {
		return 0;
	}

	public SeriesCategory(int aCode, String aLabel) {
		code = aCode;
		label = aLabel;
		// HashSet.add ignores an instance whose code is already registered, so fromLabel cannot
		// find a second category that reuses a taken code.
		registry.add(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		try {
			SeriesCategory cat = (SeriesCategory) obj;
			if (code != cat.code) {
				return false;
			}
			return true;
		} catch (ClassCastException e) {
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode() {
		return code;
	}

	@Override
	public String toString() {
		return label;
	}

	public static SeriesCategory fromLabel(String aLabel) {
		SeriesCategory cat;
		Iterator iter = registry.iterator();
		while (iter.hasNext()) {
			cat = (SeriesCategory) iter.next();
			// Matching ignores case and scans the registry in HashSet order; aLabel must not be
			// null.
			if (aLabel.equalsIgnoreCase(cat.label)) {
				return cat;
			}
		}
		// An unmatched label returns UNKNOWN rather than null.
		return UNKNOWN;
	}

	public static ElementType toGroup(SeriesCategory cat) {
		// UNKNOWN and any category not tested below keep this default.
		ElementType group = ElementType.AtiColdrateFunctions;
		if (cat.equals(CROP_COEFFICIENT)) {
			group = ElementType.CropCoefficientGages;
		} else if (cat.equals(FLOW)) {
			group = ElementType.DischargeGages;
		} else if (cat.equals(PRECIPITATION)) {
			group = ElementType.PrecipitationGages;
		} else if (cat.equals(SOLAR_RADIATION)) {
			group = ElementType.SolarRadiationGages;
		} else if (cat.equals(STAGE)) {
			group = ElementType.StageGages;
		} else if (cat.equals(TEMPERATURE)) {
			group = ElementType.TemperatureGages;
		} else if (cat.equals(SNOW_WATER_EQUIVALENT)) {
			group = ElementType.Reserved5;
		}
		return group;
	}

	// Must be initialized before the constants below, whose constructors use them.
	public static int counter = 0;
	private static Set registry = new HashSet();

	/**
	 * counter gives the constants codes 0 to 7 in declaration order, from UNKNOWN to
	 * SNOW_WATER_EQUIVALENT, and is left at 8.
	 */
	public static final SeriesCategory UNKNOWN = new SeriesCategory(
			counter++, "Unknown");

	public static final SeriesCategory CROP_COEFFICIENT = new SeriesCategory(
			counter++, "Crop Coefficient");

	public static final SeriesCategory FLOW = new SeriesCategory(
			counter++, "Flow");

	public static final SeriesCategory PRECIPITATION = new SeriesCategory(
			counter++, "Precipitation");

	public static final SeriesCategory SOLAR_RADIATION = new SeriesCategory(
			counter++, "Solar Radiation");

	public static final SeriesCategory STAGE = new SeriesCategory(
			counter++, "Stage");

	public static final SeriesCategory TEMPERATURE = new SeriesCategory(
			counter++, "Temperature");

	public static final SeriesCategory SNOW_WATER_EQUIVALENT = new SeriesCategory(
			counter++, "Snow Water Equivalent");

	private int code;
	private String label;
}
