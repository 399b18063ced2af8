package hec.data;

import hec.heclib.util.Unit;

import java.io.Serializable;
import java.util.Hashtable;

import rma.util.RpnFunction;

/**
 * Units of a data set, and the conversions between units that hec.heclib.util.Unit loads
 * (unitConversions.def). Unit systems: 1 English, 2 SI. Names are matched through Unit's aliases
 * ("cfs", "CFS", "ft3/s" all name one unit).
 */
public class Units implements Serializable {

	public static final int ENGLISH_ID = 1;
	public static final int SI_ID = 2;

	private String name = "undef";

	public Units() {
	}

	public Units(Units units) {
		name = units.name;
	}

	public String toString() {
		return name;
	}

	public boolean equals(Object o) {
		return o instanceof Units && ((Units)o).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public static boolean isValidUnitsSystem(int system) {
		return system == ENGLISH_ID || system == SI_ID;
	}

	/** The unit an alias names, matched exactly and then ignoring case; null for none. */
	public static String getUnitsForAlias(String alias) {
		if (alias == null) return null;
		Hashtable aliases = Unit.getUnitsAliasTable();
		Object unit = aliases.get(alias.trim());
		if (unit != null) return unit.toString();
		for (Object key : aliases.keySet()) {
			if (key.toString().equalsIgnoreCase(alias.trim())) return aliases.get(key).toString();
		}
		return null;
	}

	/** The system (1 English, 2 SI) of a unit, 0 when unknown. */
	public static int getUnitSystemForUnits(String units) {
		String system = systemOf(resolve(units));
		if ("English".equalsIgnoreCase(system)) return ENGLISH_ID;
		if ("SI".equalsIgnoreCase(system)) return SI_ID;
		return 0;
	}

	/** The name of the unit system that has the unit, or null. */
	private static String systemOf(String units) {
		if (units == null) return null;
		String[] systems = Unit.getUnitSystems();
		for (int i = 0; systems != null && i < systems.length; i++) {
			String[] names = Unit.getUnitsForSystem(systems[i]);
			for (int j = 0; j < names.length; j++) {
				if (names[j].equalsIgnoreCase(units)) return systems[i];
			}
		}
		return null;
	}

	private static String resolve(String units) {
		String u = getUnitsForAlias(units);
		return u == null ? units : u;
	}

	private static RpnFunction function(String fromUnits, String toUnits) {
		String from = resolve(fromUnits), to = resolve(toUnits);
		String fromSystem = systemOf(from), toSystem = systemOf(to);
		if (fromSystem == null || toSystem == null) return null;
		return Unit.getConvFunction(fromSystem, from, toSystem, to);
	}

	public static boolean canConvertBetweenUnits(String fromUnits, String toUnits) {
		return function(fromUnits, toUnits) != null;
	}

	/** The value in toUnits; an undefined value stays undefined. */
	public static double convertUnits(double value, String fromUnits, String toUnits) throws DataSetException {
		RpnFunction f = function(fromUnits, toUnits);
		if (f == null) throw new DataSetException("Cannot convert from " + fromUnits + " to " + toUnits);
		if (value == -3.4028234663852886E38) return value;
		return f.evaluate(new double[] { value });
	}

	/** Converts the values in place. */
	public static void convertUnits(double[] values, String fromUnits, String toUnits) throws DataSetException {
		for (int i = 0; i < values.length; i++) values[i] = convertUnits(values[i], fromUnits, toUnits);
	}

	/** Converts a value of a parameter (an id of Parameter) between unit systems. */
	public static double convertUnits(double value, int parameterId, int fromSystem, int toSystem) throws DataSetException {
		if (fromSystem == toSystem) return value;
		return convertUnits(value, Parameter.getUnitsStringForSystem(parameterId, fromSystem),
			Parameter.getUnitsStringForSystem(parameterId, toSystem));
	}

	/** A copy of value converted to toUnits. */
	public static ParamDouble convertUnits(ParamDouble value, String fromUnits, String toUnits) throws DataSetException {
		ParamDouble pd;
		try {
			pd = (ParamDouble)value.clone();
		} catch (CloneNotSupportedException e) {
			throw new DataSetException(e.getMessage());
		}
		pd.setValue(convertUnits(value.getValue(), fromUnits, toUnits));
		return pd;
	}

	/** What one unit of fromUnits adds in toUnits (the factor of a linear conversion). */
	public static double getScalarFactor(String fromUnits, String toUnits) throws DataSetException {
		return convertUnits(1.0, fromUnits, toUnits) - convertUnits(0.0, fromUnits, toUnits);
	}
}
