package hms.model.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * Evapotranspiration of a subbasin from monthly average values: the evaporation depth of each
 * month (mm) times the month's coefficient, spread evenly over the days of the month.
 */
public class MonthlyEvapotranspiration extends AbstractDssSeriesComponent {
	protected MonthlyValues monthlyValues;

	public MonthlyEvapotranspiration(String name, int unitSystem) {
		super(name, unitSystem);
		monthlyValues = new MonthlyValues();
	}

	public MonthlyEvapotranspiration(MonthlyEvapotranspiration copy) {
		super(copy);
		monthlyValues = new MonthlyValues(copy.monthlyValues);
	}

	@Override
	public MeteorologicComponent getType() {
		return MeteorologicComponent.monthlyEvapotranspiration;
	}

	public MonthlyValues getMonthlyValues() {
		return monthlyValues;
	}

	/** Sets the monthly coefficients, January first. */
	public void setCoefficients(HecDouble[] coefficients, int count) {
		monthlyValues.setFactors(coefficients, count);
		refresh();
	}

	/** Sets the monthly evaporation depths, January first. */
	public void setPanEvaporation(HecDouble[] depths, int count) {
		monthlyValues.setValues(depths, count);
		refresh();
	}

	/** The evaporation depth of a month, 1 (January) to 12. */
	public HecDouble getRate(int month) {
		HecDouble[] depths = new HecDouble[12];
		monthlyValues.getValues(depths);
		return depths[month - 1];
	}

	/** The coefficient of a month, 1 (January) to 12. */
	public HecDouble getCoefficient(int month) {
		HecDouble[] coefficients = new HecDouble[12];
		monthlyValues.getFactors(coefficients);
		return coefficients[month - 1];
	}

	/** Sets the monthly depths from text, January first; returns the number of entries that are not numbers. */
	public int setRates(String[] text, int count) {
		HecDouble[] depths = new HecDouble[count];
		int errors = parse(text, depths);
		setPanEvaporation(depths, count);
		return errors;
	}

	/** Sets the monthly coefficients from text, January first; returns the number of entries that are not numbers. */
	public int setCoefficients(String[] text, int count) {
		HecDouble[] coefficients = new HecDouble[count];
		int errors = parse(text, coefficients);
		setCoefficients(coefficients, count);
		return errors;
	}

	/** Empty text gives an undefined value. */
	private static int parse(String[] text, HecDouble[] into) {
		int errors = 0;
		for (int i = 0; i < into.length; ++i) {
			into[i] = new HecDouble();
			String t = (text[i] == null) ? "" : text[i].trim();
			if (t.length() == 0) continue;
			try {
				into[i].set(Double.parseDouble(t));
			}
			catch (NumberFormatException e) {
				++errors;
			}
		}
		return errors;
	}

	/** Reads the "Pan Evaporation" and "Evapotranspiration Coefficient" lines, January first. */
	@Override
	public void setItems(List items) {
		HecDouble[] depths = new HecDouble[12];
		HecDouble[] coefficients = new HecDouble[12];
		int depthCount = 0;
		int coefficientCount = 0;
		for (int i = 0; i < items.size(); ++i) {
			ParameterEntry e = (ParameterEntry) items.get(i);
			if (e.processed) continue;
			if (e.key.equalsIgnoreCase("PanEvaporation") && depthCount < 12) {
				depths[depthCount++] = new HecDouble(e.value);
			}
			else if (e.key.equalsIgnoreCase("EvapotranspirationCoefficient") && coefficientCount < 12) {
				coefficients[coefficientCount++] = new HecDouble(e.value);
			}
			else continue;
			e.processed = true;
		}
		monthlyValues.setValues(depths, depthCount);
		monthlyValues.setFactors(coefficients, coefficientCount);
	}

	/**
	 * The depth of the period ending at the time: the month's depth per minute times the period.
	 */
	double periodDepth(HecTime end, int minutes) {
		HecTime middle = new HecTime(end);
		middle.subtractMinutes(minutes / 2);
		int days = java.time.YearMonth.of(middle.year(), middle.month()).lengthOfMonth();
		return monthlyValues.getScaledValue(middle.month() - 1) / (days * 1440.0) * minutes;
	}

	/**
	 * Computes and writes the series.
	 *
	 * @return 0, or the status of preparing or writing the series.
	 */
	@Override
	public int getValueCount() {
		int status = prepare();
		if (status != 0) {
			return status;
		}
		int minutes = series.interval();
		HecTime time = new HecTime(series.startTime());
		for (int i = 0; i < valueCount; ++i) {
			values[i] = periodDepth(time, minutes);
			time.addMinutes(minutes);
		}
		status = writeSeries();
		return status < 0 ? status : 0;
	}

	@Override
	public synchronized int printReport(PrintWriter pw) {
		HecDouble[] values = new HecDouble[12];
		monthlyValues.getValues(values);
		for (int month = 0; month < 12; ++month) {
			pw.println("     Pan Evaporation: " + (values[month].isDefined() ? values[month].toString() : ""));
		}
		monthlyValues.getFactors(values);
		for (int month = 0; month < 12; ++month) {
			pw.println("     Evapotranspiration Coefficient: " + (values[month].isDefined() ? values[month].toString() : ""));
		}
		return super.printReport(pw);
	}
}
