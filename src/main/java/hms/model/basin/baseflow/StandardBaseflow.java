/*
 * Adds a constant monthly baseflow to direct runoff. The twelve ParamValues are indexed January
 * first, and each time of the series picks the one for its calendar month. No state carries
 * between runs, so initialize does nothing. checkParameters validates only the months the run
 * touches, and the write and read methods keep all twelve months as positional lines.
 */
package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.HmsTimeSeries;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * Constant monthly baseflow: a flow for each month, added to the direct runoff of every time
 * in that month.
 */
public class StandardBaseflow extends BaseflowComponent {

	/**
	 * Month names fill the error message for a missing or invalid monthly flow.
	 */
	private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
		"August", "September", "October", "November", "December"};

	protected ParamValue[] monthlyFlows = new ParamValue[12];

	public StandardBaseflow(Subbasin2 element) {
		super(element);
		for (int i = 0; i < 12; i++) {
			monthlyFlows[i] = new ParamValue(ParameterType2.BASEFLOW_LIMIT, element.getUnitSystem());
		}
	}

	public StandardBaseflow(StandardBaseflow other, Subbasin2 element) {
		super(element);
		for (int i = 0; i < 12; i++) {
			monthlyFlows[i] = new ParamValue(other.monthlyFlows[i]);
		}
	}

	public BaseflowMethod getMethod() {
		return BaseflowMethod.STANDARD;
	}

	public synchronized ParamValue getMonthlyFlow(int month) {
		return new ParamValue(monthlyFlows[month]);
	}

	public synchronized int setMonthlyFlow(HecDouble value, int month) {
		return set(monthlyFlows[month], value);
	}

	public synchronized void setUnitSystem(int unitSystem) {
		for (int i = 0; i < 12; i++) {
			monthlyFlows[i].setUnitSystem(unitSystem);
		}
		super.setUnitSystem(unitSystem);
	}

	public int initialize(boolean isFirstRun) {
		return 0;
	}

	/** Each month the run covers needs a valid flow. */
	public int checkParameters() {
		int status = 0;
		HmsTimeSeries series = subbasin.getSeries();
		// Steps from the start time through getCount() times by the interval to mark each calendar
		// month reached. HecTime months run 1 to 12, hence the minus one.
		HecTime time = new HecTime(series.startTime());
		boolean[] used = new boolean[12];
		for (int i = 0; i < series.getCount(); i++) {
			used[time.month() - 1] = true;
			time.addMinutes(series.interval());
		}
		// A month outside the run may stay undefined without an error.
		for (int i = 0; i < 12; i++) {
			if (used[i] && (!monthlyFlows[i].isDefined() || monthlyFlows[i].checkRange() != 0)) {
				Object[] args = {MONTHS[i], subbasin.getName()};
				ErrorProcessor.notifyError(40157, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++status;
			}
		}
		return status;
	}

	public int compute() {
		HmsTimeSeries series = subbasin.getTransformSeries();
		double[] direct = readDirect(series);
		if (direct != null) {
			HecTime time = new HecTime(series.startTime());
			for (int i = 0; i < valueCount; i++) {
				// The flow comes from the month of each time, so a series crossing a month
				// boundary switches flows at the first time in the new month.
				baseValues[i] = monthlyFlows[time.month() - 1].getMetricValue().value();
				resultValues[i] = direct[i] + baseValues[i];
				time.addMinutes(series.interval());
			}
		}
		return finishCompute(series, 40001);
	}

	public synchronized void copyParameters(BaseflowComponent other) {
		// Nothing is copied from a component of another method.
		if (other.getMethod().equals(getMethod())) {
			for (int i = 0; i < 12; i++) {
				monthlyFlows[i].copyFrom(((StandardBaseflow) other).monthlyFlows[i]);
			}
		}
	}

	public int writeParameters(PrintWriter output) {
		super.writeParameters(output);
		for (int i = 0; i < 12; i++) {
			// An undefined month still writes an empty line, keeping twelve positional entries so
			// readParameters assigns each one to the right month.
			output.println("     Monthly Baseflow: " + (monthlyFlows[i].isDefined() ? monthlyFlows[i].format(3) : ""));
		}
		return 0;
	}

	/** The monthly entries are read in order, January first; an empty one leaves its month unset. */
	public void readParameters(List entries) {
		ParamValue value = new ParamValue();
		value.setParseMode(3);
		int month = 0;
		for (int i = 0; i < entries.size() && month < 12; i++) {
			ParameterEntry entry = (ParameterEntry) entries.get(i);
			if (entry.processed) {
				continue;
			}
			if (BasinFileReader.isMethodKeyword(entry.key)) {
				break;
			}
			if (entry.key.equalsIgnoreCase("MonthlyBaseflow")) {
				entry.processed = true;
				if (entry.value.length() > 0) {
					value.parseValue(entry.value);
					setMonthlyFlow(value.getHecValue(), month);
				}
				// month advances on every MonthlyBaseflow entry, empty or not, and the loop stops
				// after the twelfth.
				month++;
			}
		}
	}
}
