package hms;

import hec.heclib.util.HecDouble;

/**
 * A value with a unit system (1 English, 2 metric) and a unit category that fixes how it
 * converts between the systems. ParamValue adds the parameter type and its valid range.
 */
public class ParamValueBase
{
	protected HecDouble hecValue;
	protected int unitSystem;
	protected Category category;

	public ParamValueBase()
	{
		hecValue = new HecDouble();
		unitSystem = 0;
		category = Category.NONE;
	}

	public ParamValueBase(ParamValueBase other)
	{
		hecValue = new HecDouble(other.hecValue);
		unitSystem = other.unitSystem;
		category = other.category;
	}

	public void copyFrom(ParamValueBase other)
	{
		hecValue = new HecDouble(other.hecValue);
		unitSystem = other.unitSystem;
		category = other.category;
	}

	public void setCategory(Category category) { this.category = category; }

	public Category getCategory() { return category; }

	/**
	 * Metric value per English value of each category: the English value times the factor gives
	 * the metric value. Categories without a fixed factor give 1.
	 */
	protected static double metricFactor(Category category)
	{
		if (category.equals(Category.AREA)) return 2.589988110336;       // KM2 per MI2
		if (category.equals(Category.DEPTH)) return 25.4;                // MM per IN
		if (category.equals(Category.LENGTH)) return 0.3048;             // M per FT
		if (category.equals(Category.FLOW)) return 0.028316846592;       // M3/S per CFS
		if (category.equals(Category.VOLUME)) return 1.23348183754752;   // 1000 M3 per AC-FT
		if (category.equals(Category.SMALL_AREA)) return 0.09290304;     // M2 per FT2
		if (category.equals(Category.DISTANCE)) return 1.609344;         // KM per MI
		if (category.equals(Category.SURFACE_AREA)) return 4.0468564224; // 1000 M2 per ACRE
		if (category.equals(Category.FLOW_PER_AREA)) return 0.028316846592 / 2.589988110336;
		return 1.0;
	}

	/**
	 * Returns the value in the given unit system. The held value itself is returned when no
	 * conversion is needed, as for an undefined value, unit system 0 or a category without units.
	 */
	public HecDouble convert(int newSystem)
	{
		if (newSystem == unitSystem || unitSystem == 0 || newSystem == 0 || !hecValue.isDefined()) {
			return hecValue;
		}
		double value = hecValue.value();
		if (category.equals(Category.TEMPERATURE)) {
			value = (newSystem == 2) ? (value - 32.0) * 5.0 / 9.0 : value * 9.0 / 5.0 + 32.0;
		}
		else {
			double factor = metricFactor(category);
			if (factor == 1.0) return hecValue;
			value = (newSystem == 2) ? value * factor : value / factor;
		}
		return new HecDouble(value, hecValue.precision());
	}

	/** The value in the metric system the valid ranges are given in. */
	public HecDouble getNormalizedValue() { return convert(2); }
	public HecDouble getMetricValue() { return convert(2); }
	public HecDouble getSiValue() { return convert(2); }
	public HecDouble getEnglishValue() { return convert(1); }

	public int getUnitSystem() { return unitSystem; }

	/** Changes the unit system, converting the value held. */
	public void setUnitSystem(int newSystem)
	{
		if (newSystem == unitSystem) return;
		HecDouble converted = convert(newSystem);
		if (converted != hecValue) hecValue = new HecDouble(converted);
		unitSystem = newSystem;
	}

	/** Sets the value given in the unit system valueSystem. */
	public void setValue(double value, int valueSystem)
	{
		int precision = hecValue.precision();
		int system = unitSystem;
		unitSystem = valueSystem;
		hecValue = new HecDouble(value, precision);
		setUnitSystem(system);
	}

	public void setValue(HecDouble value) { hecValue = new HecDouble(value); }

	public HecDouble getHecValue() { return hecValue; }
	public HecDouble getHecDouble() { return hecValue; }
	public HecDouble getHecNumber() { return hecValue; }
	public HecDouble getHecDoubleValue() { return hecValue; }
	public HecDouble getValueObject() { return hecValue; }
	public HecDouble toHecDouble() { return hecValue; }
	public HecDouble getValue() { return hecValue; }

	public double doubleValue() { return hecValue.value(); }
	public int intValue() { return (int) hecValue.value(); }

	public boolean isDefined() { return hecValue.isDefined(); }
	public boolean hasValue() { return hecValue.isDefined(); }
	public boolean isSet() { return hecValue.isDefined(); }
	public boolean isSpecified() { return hecValue.isDefined(); }

	public void setPrecision(int precision) { hecValue.setPrecision(precision); }
	public void setDigits(int precision) { hecValue.setPrecision(precision); }

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ParamValueBase)) return false;
		ParamValueBase other = (ParamValueBase) obj;
		return category.equals(other.category) && convert(2).equals(other.convert(2));
	}

	@Override
	public int hashCode() { return category.hashCode(); }
}
