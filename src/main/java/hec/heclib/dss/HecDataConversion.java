package hec.heclib.dss;

import hec.io.TimeSeriesContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Unit conversion of data values.
 * <p>
 * Units are named by three-digit codes: the first digit is the unit system (1 English, 2 SI), the
 * last two the unit: 00 ft/m, 01 in/mm, 03 mi/km, 10 ft2/m2, 11 acre/1000 m2, 12 mi2/km2,
 * 20 cfs (ft3)/cms (m3), 22 acre-ft/1000 m3, 30 deg F/deg C, 61 deg F-day/deg C-day,
 * 62 in/deg F-day / mm/deg C-day,
 * 70 lb/kg, 71 ton/tonne, 80 langley/min / W/m2. Any two codes of one quantity convert into each other.
 * The conversion methods take the code converted to first, then the code converted from.
 * A pair may mean other units than its codes alone: beside 222, 120 is acre-feet and 222 cubic
 * metres (reservoir storage); beside 211, 110 is acres and 211 square metres (reservoir area).
 * Missing values (Const.UNDEFINED) stay missing.
 */
public class HecDataConversion {

	static final double UNDEFINED = -3.4028234663852886E38;

	/** code -> {quantity, factor to the SI base unit} */
	private static final Map<Integer, double[]> CODES = new HashMap<Integer, double[]>();
	/** unit name (upper case) -> {English code, SI code, 1 or 2 for the system of the name} */
	private static final Map<String, int[]> NAMES = new HashMap<String, int[]>();
	/** canonical unit name by code */
	private static final Map<Integer, String> CANONICAL = new HashMap<Integer, String>();
	/** code to * 1000 + code from -> factor, for the pairs whose codes mean other units side by side */
	private static final Map<Integer, Double> PAIRS = new HashMap<Integer, Double>();

	private static final int TEMPERATURE = 30;

	static {
		code(100, 0, 0.3048, "FT");
		code(200, 0, 1.0, "M");
		code(101, 0, 0.0254, "IN");
		code(201, 0, 0.001, "MM");
		code(103, 0, 1609.344, "MI");
		code(203, 0, 1000.0, "KM");
		code(110, 10, 0.09290304, "FT2");
		code(210, 10, 1.0, "M2");
		code(111, 10, 4046.8564224, "ACRE");
		code(211, 10, 1000.0, "THOU M2");
		code(112, 10, 2589988.110336, "MI2");
		code(212, 10, 1.0e6, "KM2");
		code(120, 20, 0.028316846592, "CFS");
		code(220, 20, 1.0, "CMS");
		code(122, 20, 1233.48183754752, "AC-FT");
		code(222, 20, 1000.0, "1000 M3");
		code(130, TEMPERATURE, 5.0 / 9.0, "DEG F");
		code(230, TEMPERATURE, 1.0, "DEG C");
		code(161, 61, 5.0 / 9.0, "DEGF-DAY");
		code(261, 61, 1.0, "DEGC-DAY");
		code(162, 62, 0.0254 * 9.0 / 5.0, "IN/DEG-DAY");
		code(262, 62, 0.001, "MM/DEG-DAY");
		code(170, 70, 0.45359237, "LB");
		code(270, 70, 1.0, "KG");
		code(171, 70, 907.18474, "TONS");
		code(271, 70, 1000.0, "TONNES");
		code(180, 80, 41840.0 / 60.0, "LANG/MIN");
		code(280, 80, 1.0, "WATT/M2");
		names(100, 200, "FT", "FEET", "FOOT");
		names(200, 100, "M", "METERS", "METER");
		names(101, 201, "IN", "INCH", "INCHES");
		names(201, 101, "MM", "MILLIMETERS");
		names(103, 203, "MI", "MILE", "MILES");
		names(203, 103, "KM", "KILOMETERS");
		names(110, 210, "FT2", "SQ FT", "FT^2");
		names(210, 110, "M2", "SQ M", "M^2");
		names(111, 211, "ACRE", "ACRES");
		names(211, 111, "THOU M2", "1000 M2");
		names(112, 212, "MI2", "SQ MI", "SQMI", "MI^2");
		names(212, 112, "KM2", "SQ KM", "SQKM", "KM^2");
		names(120, 220, "CFS", "FT3/S");
		names(220, 120, "CMS", "M3/S");
		names(122, 222, "AC-FT", "ACRE-FT", "ACFT");
		names(222, 122, "1000 M3", "THOU M3", "TCM");
		names(130, 230, "DEG F", "DEGF", "F");
		names(230, 130, "DEG C", "DEGC", "C");
		names(161, 261, "DEGF-DAY");
		names(261, 161, "DEGC-DAY");
		names(162, 262, "IN/DEG-DAY", "IN/DEGF-DAY");
		names(262, 162, "MM/DEG-DAY", "MM/DEGC-DAY");
		names(170, 270, "LB", "LBS", "POUNDS");
		names(270, 170, "KG", "KILOGRAMS");
		names(171, 271, "TONS", "TON");
		names(271, 171, "TONNES", "TONNE");
		names(180, 280, "LANG/MIN");
		names(280, 180, "WATT/M2");
		pair(222, 120, 1233.48183754752);
		pair(211, 110, 4046.8564224);
	}

	private static void pair(int toCode, int fromCode, double factor) {
		PAIRS.put(toCode * 1000 + fromCode, factor);
		PAIRS.put(fromCode * 1000 + toCode, 1.0 / factor);
	}

	private static void code(int code, int quantity, double factor, String name) {
		CODES.put(code, new double[] {quantity, factor});
		CANONICAL.put(code, name);
	}

	private static void names(int code, int otherCode, String... names) {
		int[] entry = code < 200 ? new int[] {code, otherCode, 1} : new int[] {otherCode, code, 2};
		for (String name : names) {
			NAMES.put(name, entry);
		}
	}

	/** Factor that turns a value in unit fromCode into unit toCode; 1 if the codes don't convert. */
	public static double conversionFactor(int toCode, int fromCode) {
		double[] to = CODES.get(toCode);
		double[] from = CODES.get(fromCode);
		Double pair = PAIRS.get(toCode * 1000 + fromCode);
		if (pair != null) {
			return pair;
		}
		if (to == null || from == null || to[0] != from[0]) {
			return 1.0;
		}
		return from[1] / to[1];
	}

	/** Converts the first count values from unit fromCode to unit toCode in place. */
	public static void convertDoubleUnits(double[] values, int count, int toCode, int fromCode) {
		double[] to = CODES.get(toCode);
		double[] from = CODES.get(fromCode);
		Double pair = PAIRS.get(toCode * 1000 + fromCode);
		if (values == null || pair == null && (to == null || from == null || to[0] != from[0] || toCode == fromCode)) {
			return;
		}
		double factor = pair != null ? pair : from[1] / to[1];
		boolean temperature = pair == null && to[0] == TEMPERATURE;
		count = Math.min(count, values.length);
		for (int i = 0; i < count; i++) {
			if (values[i] == UNDEFINED) {
				continue;
			}
			if (temperature) {
				values[i] = toCelsius(values[i], fromCode);
				values[i] = toCode == 230 ? values[i] : values[i] * 9.0 / 5.0 + 32.0;
			}
			else {
				values[i] *= factor;
			}
		}
	}

	private static double toCelsius(double value, int code) {
		return code == 230 ? value : (value - 32.0) * 5.0 / 9.0;
	}

	/** 1 for English units, 2 for SI units, 0 when the units belong to neither. */
	public static int getUnitSystem(String units) {
		int[] entry = lookup(units);
		return entry == null ? 0 : entry[2];
	}

	/**
	 * Converts the values and units of a time series to the given unit system (1 English, 2 SI);
	 * units of neither system, or of the system asked for, are left as they are.
	 */
	public static void convertUnits(TimeSeriesContainer tsc, int unitSystem) {
		if (tsc == null || (unitSystem != 1 && unitSystem != 2)) {
			return;
		}
		int[] entry = lookup(tsc.units);
		if (entry == null || entry[2] == unitSystem) {
			return;
		}
		int from = entry[entry[2] - 1];
		int to = entry[unitSystem - 1];
		convertDoubleUnits(tsc.values, tsc.numberValues, to, from);
		String suffix = rateSuffix(tsc.units);
		tsc.units = CANONICAL.get(to) + suffix;
	}

	/** The entry of a unit name, also for rates such as "IN/HR" (by the unit before the slash). */
	private static int[] lookup(String units) {
		if (units == null) {
			return null;
		}
		String u = units.trim().toUpperCase();
		int[] entry = NAMES.get(u);
		if (entry == null && rateSuffix(u).length() > 0) {
			entry = NAMES.get(u.substring(0, u.lastIndexOf('/')));
		}
		return entry;
	}

	private static String rateSuffix(String units) {
		String u = units.trim().toUpperCase();
		int slash = u.lastIndexOf('/');
		if (slash > 0) {
			String time = u.substring(slash + 1);
			if (time.equals("HR") || time.equals("DAY") || time.equals("S") || time.equals("SEC")
					|| time.equals("MIN")) {
				return NAMES.containsKey(u) ? "" : u.substring(slash);
			}
		}
		return "";
	}
}
