/*
 * Pairs a unit system with a unit name. Equality ignores case in both parts, and getKey gives the
 * upper-cased "system.unit" form so that hashtable lookups follow the same case-insensitive rule.
 */
package hec.heclib.util;

/**
 *  A Holder class for a unit system and unit.
 *
 */
class UnitName {

	private String system = null;
	private String unit = null;

	UnitName(String system, String unit) {
		this.system = system;
		this.unit = unit;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UnitName))
			return false;
		UnitName on = (UnitName) o;
		if (system.equalsIgnoreCase(on.getSystem()) && unit.equalsIgnoreCase(on.getUnit())) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(system);
		sb.append(".");
		sb.append(unit);
		return sb.toString();
	}

	String getSystem() {
		return system;
	}

	String getUnit() {
		return unit;
	}

	/**
	 * For system "SI" and unit "m", toString gives "SI.m" and the key is "SI.M".
	 */
	String getKey() {
		return this.toString().toUpperCase();
	}
}
