/*
 * Builds one hyetograph for a hypothetical storm and gives it to every subbasin element. The
 * hourly cumulative table of the selected distribution is interpolated at the end of each period,
 * and the difference between successive ends, times the storm depth and the method factor, is the
 * depth of that period. Parameter setters call markModified, so a change of storm type or depth
 * makes every element compute again. The compute fills only elements that report they need it and
 * clears needsCompute only when none fails.
 */
package hms.model.precip;

import hec.heclib.dss.HecTimeSeriesBase;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * The SCS 24-hour hypothetical storm: the storm depth distributed in time by one of the four
 * standard SCS distributions, starting at the beginning of the run. Every subbasin gets the same
 * hyetograph.
 */
public class ScsStormMethod extends PrecipMethod2 {
	/** Fraction of the 24-hour depth fallen by each hour, 0 to 24, for the types I, IA, II, III. */
	private static final double[][] CUMULATIVE = {
		{0.000, 0.017, 0.035, 0.054, 0.076, 0.100, 0.125, 0.156, 0.194, 0.254, 0.515, 0.623, 0.682,
			0.727, 0.767, 0.798, 0.826, 0.852, 0.874, 0.895, 0.916, 0.935, 0.954, 0.977, 1.000},
		{0.000, 0.020, 0.050, 0.082, 0.116, 0.156, 0.206, 0.268, 0.425, 0.520, 0.577, 0.624, 0.664,
			0.701, 0.736, 0.768, 0.799, 0.829, 0.858, 0.887, 0.914, 0.940, 0.964, 0.983, 1.000},
		{0.000, 0.011, 0.022, 0.035, 0.048, 0.063, 0.080, 0.098, 0.120, 0.147, 0.181, 0.235, 0.663,
			0.772, 0.820, 0.854, 0.880, 0.902, 0.921, 0.938, 0.952, 0.965, 0.977, 0.989, 1.000},
		{0.000, 0.010, 0.020, 0.031, 0.043, 0.057, 0.072, 0.089, 0.115, 0.148, 0.189, 0.250, 0.500,
			0.750, 0.811, 0.852, 0.885, 0.911, 0.928, 0.943, 0.957, 0.969, 0.980, 0.990, 1.000}};

	protected SnowModelType stormType;
	protected ParamValue stormDepth;

	/**
	 * A new method starts with the type II distribution and a depth parameter in the model's unit
	 * system.
	 */
	public ScsStormMethod(BasinModel context) {
		super(context);
		stormType = SnowModelType.TYPE_II;
		stormDepth = new ParamValue(ParameterType2.PRECIPITATION_PARAM, getUnitSystem());
	}

	public ScsStormMethod(ScsStormMethod src, BasinModel context) {
		super(src, context);
		stormType = src.stormType;
		stormDepth = new ParamValue(src.stormDepth);
	}

	@Override
	public StormType getMethodType() {
		return StormType.scsStorm;
	}

	public synchronized SnowModelType getStormType() {
		return stormType;
	}

	public synchronized void setStormType(SnowModelType type) {
		if (stormType.equals(type)) {
			return;
		}
		stormType = type;
		markModified();
	}

	public synchronized ParamValue getStormDepth() {
		return new ParamValue(stormDepth);
	}

	/**
	 * Text that matches the current depth, ignoring case, returns 0 and leaves the model
	 * unmodified. Any other text marks the method modified even when parsing fails, and the parse
	 * status is returned.
	 */
	public synchronized int setStormDepthFromText(String text) {
		if (stormDepth.toString().compareToIgnoreCase(text) == 0) {
			return 0;
		}
		int status = stormDepth.parseValue(text);
		markModified();
		return status;
	}

	@Override
	public synchronized void setUnitSystem(int unitSystem) {
		// The depth is converted before the elements, which the base method converts.
		stormDepth.setUnitSystem(unitSystem);
		super.setUnitSystem(unitSystem);
	}

	@Override
	public AbstractSeriesMethod createElement(String name) {
		return new PrecipValueSeries(name, getUnitSystem());
	}

	@Override
	public AbstractSeriesMethod createElement(String name, AbstractSeriesMethod original) {
		// The original must be a PrecipValueSeries or the cast throws; the new element takes the
		// given name.
		AbstractSeriesMethod element = new PrecipValueSeries((PrecipValueSeries) original);
		element.setName(name);
		return element;
	}

	/**
	 * The cumulative fraction of the storm fallen after the given hours, interpolated between the
	 * hourly values of the distribution.
	 */
	static double cumulativeFraction(SnowModelType type, double hours) {
		// Any type other than I, IA or III, type II included, uses the third row.
		double[] table = CUMULATIVE[2];
		if (type.equals(SnowModelType.TYPE_I)) {
			table = CUMULATIVE[0];
		}
		else if (type.equals(SnowModelType.TYPE_IA)) {
			table = CUMULATIVE[1];
		}
		else if (type.equals(SnowModelType.TYPE_III)) {
			table = CUMULATIVE[3];
		}
		if (hours >= 24.0) {
			return 1.0;
		}
		int hour = (int) hours;
		return table[hour] + (hours - hour) * (table[hour + 1] - table[hour]);
	}

	/**
	 * Builds the hyetograph, in mm per period, with a leading zero as the elements expect.
	 *
	 * @param interval the period in minutes.
	 * @param periods the number of periods of the run.
	 */
	double[] hyetograph(int interval, int periods) {
		double depth = stormDepth.getMetricValue().value() * factor;
		double[] precip = new double[periods + 1];
		double previous = 0.0;
		for (int i = 1; i <= periods; ++i) {
			double fraction = cumulativeFraction(stormType, i * interval / 60.0);
			precip[i] = depth * (fraction - previous);
			previous = fraction;
		}
		return precip;
	}

	@Override
	public int compute(List elements, String originator) {
		if (!isComputeRequired(true, elements, originator)) {
			return 0;
		}
		HecTimeSeriesBase window = new HecTimeSeriesBase();
		// A nonpositive interval would divide by zero below, so the compute stops with -1.
		int interval = window.interval();
		if (interval <= 0) {
			return -1;
		}
		// Integer division drops a trailing partial period.
		int periods = (window.endTime().value() - window.startTime().value()) / interval;
		double[] precip = hyetograph(interval, periods);
		for (Iterator i = elements.iterator(); i.hasNext();) {
			PrecipValueSeries element = (PrecipValueSeries) i.next();
			if (element.isValid(originator)) {
				// All elements receive the same array.
				int status = element.setValues(precip, precip.length);
				if (status != 0) {
					return status;
				}
			}
			Thread.yield();
		}
		needsCompute = false;
		return 0;
	}

	@Override
	public int checkMissingData(List elements) {
		// An undefined depth counts as one error. The range is checked only for a defined depth,
		// so at most one depth error is added.
		int errors = super.checkMissingData(elements);
		if (!stormDepth.isDefined()) {
			ErrorProcessor.notifyError(20801, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else if (stormDepth.checkRange() != 0) {
			ErrorProcessor.notifyError(20802, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		return errors;
	}

	@Override
	public synchronized int write(PrintWriter out) {
		out.println();
		out.println("Precip Method Parameters: SCS Storm");
		out.println("     Storm Type: " + stormType.toString());
		// An undefined depth writes no line.
		if (stormDepth.isDefined()) {
			out.println("     Storm Depth: " + stormDepth.format(3));
		}
		out.println("End:");
		return super.write(out);
	}
}
