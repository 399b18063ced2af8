/*
 * Defines a fixed set of parameter types, each with a distinct ordinal from a static counter and a
 * display label, and registers each one in a static set as it is built. The upper-case constants
 * are aliases of the same instances, so they compare equal and add no new entries. fromLabel finds
 * a type by its label ignoring case, and toSchemaType maps a type to an ElementType. Equality and
 * hashing use only the ordinal.
 */
package hms.model.data;

import hms.ElementType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p> ParameterType2 is a light-weight textual value used to indicate the type of parameter.
 * Each type is identified by an ordinal and registers itself so that it can be
 * looked up by its label.
 * </p>
 */
public class ParameterType2 implements Coded{

	/**
	 * Each constant takes the next value, so ordinals follow declaration order from 0 for unknown;
	 * new types must use nextOrdinal++ to keep ordinals distinct.
	 */
	private static int nextOrdinal = 0;
	/**
	 * Must stay above the constants: static fields initialise in textual order, and the
	 * constructor adds to this set, which would still be null if it were declared later.
	 */
	private static Set allTypes = new HashSet();

	/**
	 * Returned by fromLabel when no label matches.
	 */
	public static final ParameterType2 unknown = new ParameterType2(nextOrdinal++,"Unknown");
	public static final ParameterType2 coldContent = new ParameterType2( nextOrdinal++, "Cold Content");
	public static final ParameterType2 coldContentAti = new ParameterType2( nextOrdinal++, "Cold Content ATI");
	public static final ParameterType2 cropCoefficient = new ParameterType2( nextOrdinal++, "Crop Coefficient");
	public static final ParameterType2 elevation = new ParameterType2( nextOrdinal++, "Elevation");
	public static final ParameterType2 percentImpervious = new ParameterType2( nextOrdinal++, "Percent Impervious Area");
	public static final ParameterType2 liquidWaterContent = new ParameterType2( nextOrdinal++, "Liquid Water Content");
	public static final ParameterType2 meltRateAti = new ParameterType2( nextOrdinal++, "Melt Rate ATI");
	public static final ParameterType2 moistureDeficit = new ParameterType2( nextOrdinal++, "Moisture Deficit");
	public static final ParameterType2 percolationRate = new ParameterType2( nextOrdinal++, "Percolation Rate");
	public static final ParameterType2 precipitation = new ParameterType2( nextOrdinal++, "Precipitation");
	public static final ParameterType2 curveNumber = new ParameterType2( nextOrdinal++, "Curve Number");
	public static final ParameterType2 snowWaterEquivalent = new ParameterType2( nextOrdinal++, "Snow Water Equivalent");
	public static final ParameterType2 solarRadiation = new ParameterType2( nextOrdinal++, "Solar Radiation");
	public static final ParameterType2 storageCapacity = new ParameterType2( nextOrdinal++, "Storage Capacity");
	public static final ParameterType2 storageCoefficient = new ParameterType2( nextOrdinal++, "Storage Coefficient");
	public static final ParameterType2 temperature = new ParameterType2( nextOrdinal++, "Temperature");
	/**
	 * The eight types from here to GRID_DATA have no branch in toSchemaType, so they map to its
	 * default.
	 */
	public static final ParameterType2 AIR_TEMPERATURE = new ParameterType2( nextOrdinal++, "Air Temperature");
	public static final ParameterType2 CLOUD_COVER = new ParameterType2( nextOrdinal++, "Cloud Cover");
	public static final ParameterType2 DEW_POINT = new ParameterType2( nextOrdinal++, "Dew Point");
	public static final ParameterType2 HUMIDITY = new ParameterType2( nextOrdinal++, "Humidity");
	public static final ParameterType2 WINDSPEED = new ParameterType2( nextOrdinal++, "Windspeed");
	public static final ParameterType2 LONGWAVE_RADIATION = new ParameterType2( nextOrdinal++, "Longwave Radiation");
	public static final ParameterType2 NET_RADIATION = new ParameterType2( nextOrdinal++, "Net Radiation");
	public static final ParameterType2 GRID_DATA = new ParameterType2( nextOrdinal++, "Grid Data");

	/** The same types under the upper-case names other callers use. */
	public static final ParameterType2 COLD_CONTENT = coldContent;
	public static final ParameterType2 COLD_CONTENT_ATI = coldContentAti;
	public static final ParameterType2 CROP_COEFFICIENT = cropCoefficient;
	public static final ParameterType2 ELEVATION = elevation;
	/**
	 * Two aliases can name one type; IMPERVIOUS_AREA and IMPERVIOUS are the same instance.
	 */
	public static final ParameterType2 IMPERVIOUS_AREA = percentImpervious;
	public static final ParameterType2 IMPERVIOUS = percentImpervious;
	public static final ParameterType2 LIQUID_WATER_CONTENT = liquidWaterContent;
	public static final ParameterType2 LIQUID_WATER = liquidWaterContent;
	public static final ParameterType2 MELTRATE_ATI = meltRateAti;
	public static final ParameterType2 MELT_RATE_ATI = meltRateAti;
	public static final ParameterType2 MOISTURE_DEFICIT = moistureDeficit;
	public static final ParameterType2 DEFICIT = moistureDeficit;
	public static final ParameterType2 PERCOLATION_RATE = percolationRate;
	public static final ParameterType2 PERCOLATION = percolationRate;
	public static final ParameterType2 PRECIPITATION = precipitation;
	public static final ParameterType2 CURVE_NUMBER = curveNumber;
	public static final ParameterType2 SCS_CURVE_NUMBER = curveNumber;
	public static final ParameterType2 SNOW_WATER_EQUIVALENT = snowWaterEquivalent;
	public static final ParameterType2 SOLAR_RADIATION = solarRadiation;
	public static final ParameterType2 STORAGE_CAPACITY = storageCapacity;
	public static final ParameterType2 STORAGE = storageCapacity;
	public static final ParameterType2 STORAGE_COEFFICIENT = storageCoefficient;
	public static final ParameterType2 TEMPERATURE = temperature;

	private int ordinal;
	private String label;

	/**
	 * Private, so the set of types is fixed; registering here is what lets fromLabel find every
	 * constant.
	 */
	private ParameterType2(int ordinal, String label) {
		this.ordinal = ordinal;
		this.label = label;
		this.allTypes.add(this);
	}

	/**
	 * Returns 2 for every type; the ordinal plays no part.
	 */
	@Override
	public int getCode() {
		return 2;
	}

	/**
	 * Null is unequal at once; an object of another class fails the cast and falls back to Object
	 * identity, which is false for it.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		try {
			ParameterType2 other = (ParameterType2) o;
			if (!(this.ordinal == other.ordinal)) {
				return false;
			}
		} catch (ClassCastException e) {
			return super.equals(o);
		}
		return true;
	}

	/**
	 * Hashing by ordinal matches equals, so the HashSet keeps one entry per ordinal.
	 */
	@Override
	public int hashCode() {
		return ordinal;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Searches the registered set ignoring case; the set's order is unspecified, but the labels
	 * are distinct, so at most one type matches. Example: "precipitation" gives precipitation and
	 * an unlisted label gives unknown; a null label throws NullPointerException.
	 */
	public static ParameterType2 fromLabel(String label) {
		for (Iterator it = allTypes.iterator(); it.hasNext(); ) {
			ParameterType2 type = (ParameterType2) it.next();
			if (label.equalsIgnoreCase(type.label)) {
				return type;
			}
		}
		return unknown;
	}

	/**
	 * Starts from AtiColdrateFunctions, so unknown, the eight later types and any type with no
	 * branch map there. Example: temperature gives TemperatureGridsets, while AIR_TEMPERATURE
	 * gives the default.
	 */
	public static ElementType toSchemaType(ParameterType2 type) {
		ElementType func = ElementType.AtiColdrateFunctions;

		if (type.equals(coldContent)) {
			func = ElementType.ColdContentGrids;
		} else if (type.equals(coldContentAti)) {
			func = ElementType.ColdContentAtiGrids;
		} else if (type.equals(cropCoefficient)) {
			func = ElementType.CropCoefficientGridsets;
		} else if (type.equals(elevation)) {
			func = ElementType.ElevationGrid;
		} else if (type.equals(percentImpervious)) {
			func = ElementType.ImperviousAreaGrids;
		} else if (type.equals(meltRateAti)) {
			func = ElementType.MeltrateAtiGrids;
		} else if (type.equals(moistureDeficit)) {
			func = ElementType.MoistureDeficitGrids;
		} else if (type.equals(percolationRate)) {
			func = ElementType.PercolationRateGrids;
		} else if (type.equals(precipitation)) {
			func = ElementType.PrecipitationGridsets;
		} else if (type.equals(curveNumber)) {
			func = ElementType.ScsCurveNumberGrids;
		} else if (type.equals(liquidWaterContent)) {
			func = ElementType.LiquidWaterEquivalent;
		} else if (type.equals(snowWaterEquivalent)) {
			func = ElementType.SnowWaterEquivalent;
		} else if (type.equals(storageCapacity)) {
			func = ElementType.StorageCapacityGrids;
		} else if (type.equals(temperature)) {
			func = ElementType.TemperatureGridsets;
		} else if (type.equals(solarRadiation)) {
			func = ElementType.SolarRadiationGridsets;
		} else if (type.equals(storageCoefficient)) {
			func = ElementType.StorageCoefficientGrids;
		}

		return func;
	}
}
