package hec.hecmath;

import hec.data.Units;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

/**
 * Math on a data set: a time series (TimeSeriesMath) or paired data (PairedDataMath). Each
 * operation leaves this object as it is and returns a new one with the result. Missing values
 * (UNDEFINED) stay missing, and a result that is not a number (the square root of a negative
 * value, a division by zero) becomes missing.
 */
public abstract class HecMath
{
	public static final double UNDEFINED = -3.4028234663852886E38;

	/** A function of one value. */
	interface Function
	{
		double value(double v);
	}

	/** A function of two values. */
	interface Operator
	{
		double value(double a, double b);
	}

	/** A math object of the container's kind, holding a copy of its data. */
	public static HecMath createInstance(DataContainer dc) throws HecMathException
	{
		HecMath math;
		if (dc instanceof TimeSeriesContainer) math = new TimeSeriesMath();
		else if (dc instanceof PairedDataContainer) math = new PairedDataMath();
		else throw new HecMathException("Math is done on time series or paired data only, not on "
			+ (dc == null ? "nothing" : dc.getClass().getName()));
		math.setData(dc);
		return math;
	}

	static boolean isMissing(double v)
	{
		return v == UNDEFINED || Double.isNaN(v);
	}

	/** f of v; missing for a missing v or a result that is not a finite number. */
	static double compute(Function f, double v)
	{
		if (isMissing(v)) return UNDEFINED;
		double r = f.value(v);
		return Double.isNaN(r) || Double.isInfinite(r) ? UNDEFINED : r;
	}

	static double compute(Operator op, double a, double b)
	{
		if (isMissing(a) || isMissing(b)) return UNDEFINED;
		double r = op.value(a, b);
		return Double.isNaN(r) || Double.isInfinite(r) ? UNDEFINED : r;
	}

	public abstract void setData(DataContainer dc) throws HecMathException;

	/** A copy of the data. */
	public abstract DataContainer getData() throws HecMathException;

	/** Copies the data into a container of the same kind. */
	public abstract void getData(DataContainer dc) throws HecMathException;

	public abstract String getUnits();

	public abstract void setUnits(String units);

	public abstract String getPath();

	public abstract void setPathname(String pathname);

	/** A copy with f applied to the values worked on (missing ones included). */
	abstract HecMath apply(Function f) throws HecMathException;

	/** A copy with op applied to the values worked on and the matching values of other. */
	abstract HecMath apply(HecMath other, Operator op) throws HecMathException;

	/** A copy in unit system 1 (English) or 2 (SI). */
	abstract HecMath convertUnitSystem(int system) throws HecMathException;

	/** The unit systems of the data's units; 0 for units of neither system. */
	abstract int[] unitSystems();

	private HecMath applyDefined(final Function f) throws HecMathException
	{
		return apply(new Function() {
			public double value(double v) { return compute(f, v); }
		});
	}

	private HecMath applyDefined(HecMath other, final Operator op) throws HecMathException
	{
		if (other == null) throw new HecMathException("No second data set given");
		return apply(other, new Operator() {
			public double value(double a, double b) { return compute(op, a, b); }
		});
	}

	public HecMath add(final double c) throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return v + c; } });
	}

	public HecMath add(HecMath other) throws HecMathException
	{
		return applyDefined(other, new Operator() { public double value(double a, double b) { return a + b; } });
	}

	public HecMath subtract(final double c) throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return v - c; } });
	}

	public HecMath subtract(HecMath other) throws HecMathException
	{
		return applyDefined(other, new Operator() { public double value(double a, double b) { return a - b; } });
	}

	public HecMath multiply(final double c) throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return v * c; } });
	}

	public HecMath multiply(HecMath other) throws HecMathException
	{
		return applyDefined(other, new Operator() { public double value(double a, double b) { return a * b; } });
	}

	public HecMath divide(final double c) throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return v / c; } });
	}

	public HecMath divide(HecMath other) throws HecMathException
	{
		return applyDefined(other, new Operator() { public double value(double a, double b) { return a / b; } });
	}

	public HecMath exponentiation(final double power) throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return Math.pow(v, power); } });
	}

	public HecMath abs() throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return Math.abs(v); } });
	}

	public HecMath sqrt() throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return Math.sqrt(v); } });
	}

	/** Natural logarithm. */
	public HecMath log() throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return Math.log(v); } });
	}

	public HecMath log10() throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return Math.log10(v); } });
	}

	/** Sine of values in radians. */
	public HecMath sin() throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return Math.sin(v); } });
	}

	public HecMath cos() throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return Math.cos(v); } });
	}

	public HecMath tan() throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return Math.tan(v); } });
	}

	/** 1 / value; zero becomes missing. */
	public HecMath inverse() throws HecMathException
	{
		return applyDefined(new Function() { public double value(double v) { return 1.0 / v; } });
	}

	/** The nearest whole number, halves away from zero: 2.5 gives 3, -2.5 gives -3. */
	public HecMath round() throws HecMathException
	{
		return applyDefined(new Function() {
			public double value(double v) { return Math.signum(v) * Math.floor(Math.abs(v) + 0.5); }
		});
	}

	/** The whole number toward zero: 2.7 gives 2, -2.7 gives -2. */
	public HecMath truncate() throws HecMathException
	{
		return applyDefined(new Function() {
			public double value(double v) { return v < 0 ? Math.ceil(v) : Math.floor(v); }
		});
	}

	/**
	 * Rounds to a number of significant digits, but to no finer place than the power of ten
	 * given: 12345.678 with 3 digits and place -1 gives 12300; 1.23456 with 4 digits and place -2
	 * gives 1.23.
	 */
	public HecMath roundOff(final int significantDigits, final int powerOfTensPlace) throws HecMathException
	{
		if (significantDigits < 1) throw new HecMathException("The number of significant digits must be at least 1");
		return applyDefined(new Function() {
			public double value(double v) {
				if (v == 0) return 0;
				int exponent = (int)Math.floor(Math.log10(Math.abs(v)));
				int place = Math.max(exponent - significantDigits + 1, powerOfTensPlace);
				java.math.BigDecimal d = new java.math.BigDecimal(v).setScale(-place, java.math.RoundingMode.HALF_UP);
				return d.doubleValue();
			}
		});
	}

	/**
	 * Replaces the values equal to oldValue (to its precision, when it has one) with newValue. An
	 * undefined oldValue stands for the missing values, an undefined newValue makes them missing.
	 */
	public HecMath replaceSpecificValues(HecDouble oldValue, HecDouble newValue) throws HecMathException
	{
		final boolean oldMissing = !oldValue.isDefined();
		final double oldV = oldValue.value();
		final double newV = newValue.isDefined() ? newValue.value() : UNDEFINED;
		final double tolerance = oldValue.precision() >= 0 ? 0.5 * Math.pow(10, -oldValue.precision())
			: 1e-9 * Math.max(1.0, Math.abs(oldV));
		return apply(new Function() {
			public double value(double v) {
				if (isMissing(v)) return oldMissing ? newV : v;
				return !oldMissing && Math.abs(v - oldV) <= tolerance ? newV : v;
			}
		});
	}

	/** True when the data's units are English units. */
	public boolean isEnglish() throws HecMathException
	{
		return hasUnitSystem(1);
	}

	/** True when the data's units are SI units. */
	public boolean isMetric() throws HecMathException
	{
		return hasUnitSystem(2);
	}

	private boolean hasUnitSystem(int system)
	{
		int[] systems = unitSystems();
		for (int i = 0; i < systems.length; i++) {
			if (systems[i] == system) return true;
		}
		return false;
	}

	public HecMath convertToMetricUnits() throws HecMathException
	{
		return convertUnitSystem(2);
	}

	public HecMath convertToEnglishUnits() throws HecMathException
	{
		return convertUnitSystem(1);
	}

	/** The name of the data's units through the units aliases ("cfs" and "ft3/s" give one name). */
	public String getStandardUnits()
	{
		String units = getUnits();
		String standard = Units.getUnitsForAlias(units);
		return standard == null ? units : standard;
	}

	/** Converts count values in place to unit system 1 or 2; returns the new units. */
	static String convertValues(double[] values, int count, String units, int system)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.values = values;
		tsc.numberValues = count;
		tsc.units = units == null ? "" : units;
		HecDataConversion.convertUnits(tsc, system);
		return tsc.units;
	}

	/** Sets the full name and the location, parameter and version fields from a pathname. */
	static void setPathname(DataContainer dc, String pathname)
	{
		dc.fullName = pathname;
		DSSPathname path = new DSSPathname();
		if (path.setPathname(pathname) == 0) {
			dc.watershed = path.aPart();
			dc.location = path.bPart();
			dc.version = path.fPart();
		}
	}

	public HecMath shiftInTime(String timeShift) throws HecMathException
	{
		throw new HecMathException("A shift in time needs a time series");
	}

	public HecMath convertToIrregular(String blockSize) throws HecMathException
	{
		throw new HecMathException("Only a time series converts to irregular");
	}

	public HecMath successiveDifferences() throws HecMathException
	{
		throw new HecMathException("Successive differences need a time series");
	}
}
