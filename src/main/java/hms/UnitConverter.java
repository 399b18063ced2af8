package hms;

import hec.heclib.util.HecDouble;

/**
 * Converts the value of a parameter whose units have no fixed conversion (category SPECIAL)
 * between the unit systems.
 */
public interface UnitConverter
{
	/** The value of the parameter, held in unit system 2, in system 1 (ParamValue.convert(1) asks for it). */
	HecDouble toMetric(ParamValue value);

	/** The value of the parameter, held in unit system 1, in system 2 (ParamValue.convert(2) asks for it). */
	HecDouble toEnglish(ParamValue value);
}
