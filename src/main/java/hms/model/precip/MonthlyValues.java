package hms.model.precip;

import hec.heclib.util.HecDouble;

/**
 * Twelve monthly values, January first, each with a factor that scales it.
 */
public class MonthlyValues {
	private HecDouble[] values = new HecDouble[12];
	private HecDouble[] factors = new HecDouble[12];

	public MonthlyValues() {
		for (int month = 0; month < 12; ++month) {
			values[month] = new HecDouble();
			factors[month] = new HecDouble();
		}
	}

	public MonthlyValues(MonthlyValues copy) {
		for (int month = 0; month < 12; ++month) {
			values[month] = new HecDouble(copy.values[month]);
			factors[month] = new HecDouble(copy.factors[month]);
		}
	}

	/** Copies the values into the array, which must hold 12 entries. */
	public int getValues(HecDouble[] into) {
		for (int month = 0; month < 12; ++month) {
			into[month] = new HecDouble(values[month]);
		}
		return 12;
	}

	public int getFactors(HecDouble[] into) {
		for (int month = 0; month < 12; ++month) {
			into[month] = new HecDouble(factors[month]);
		}
		return 12;
	}

	public void setValues(HecDouble[] from, int count) {
		for (int month = 0; month < count && month < 12; ++month) {
			values[month] = new HecDouble(from[month]);
		}
	}

	public void setFactors(HecDouble[] from, int count) {
		for (int month = 0; month < count && month < 12; ++month) {
			factors[month] = new HecDouble(from[month]);
		}
	}

	/**
	 * The value of the month, 0 to 11, times its factor; an undefined factor counts as 1 and an
	 * undefined value as 0.
	 */
	public double getScaledValue(int month) {
		double value = values[month].isDefined() ? values[month].value() : 0.0;
		double factor = factors[month].isDefined() ? factors[month].value() : 1.0;
		return value * factor;
	}
}
