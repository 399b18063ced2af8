package hms;

import hec.heclib.util.HecDouble;

/**
 * Converts the value of a parameter whose units have no fixed conversion (category SPECIAL)
 * between the unit systems.
 */
public interface UnitConverter
{
	/** The value of the parameter, held in English units, given in metric units. */
	HecDouble toMetric(ParamValue value);

	/** The value of the parameter, held in metric units, given in English units. */
	HecDouble toEnglish(ParamValue value);
}
