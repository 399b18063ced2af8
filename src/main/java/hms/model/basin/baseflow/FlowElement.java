/*
 * Computes recession baseflow for a subbasin. initialize places the starting flow in lastValue:
 * the ratio times the area, the given initial flow, or sourceValue on a continued run. compute
 * then steps through the direct runoff of the transform series, receding the base with recede and
 * switching the total onto its own recession once it falls below the threshold. Each setter for a
 * starting or threshold value also flips flowMode or transform, so the last value set decides
 * which one checkParameters, writeParameters and compute use. A subclass that overrides recede
 * changes both the base recession and the recession of a receding total.
 */
package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.Answer;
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
 * Recession baseflow. The initial flow (given, or a flow per area times the subbasin area)
 * decays by the daily recession factor. Once the total flow falls after a peak below the threshold
 * (a ratio of the peak, or a flow), the total flow itself recedes from there until new direct
 * runoff raises it again.
 */
public class FlowElement extends BaseflowComponent {

	protected ParamValue initialFlow;
	protected ParamValue flowAreaRatio;
	/** YES starts from the flow per area ratio, NO from the initial flow. */
	protected Answer flowMode = Answer.NO;
	protected ParamValue recessionFactor;
	/** YES takes the threshold as a ratio of the peak (flowLimit), NO as a flow (flowSource). */
	protected Answer transform = Answer.YES;
	protected ParamValue flowLimit;
	protected ParamValue flowSource;
	/** The flow a continued run starts from. */
	protected ParamValue sourceValue;
	/**
	 * Base flow (m3/s) where the next compute starts. initialize sets it, and compute leaves it at
	 * the last base value it produced.
	 */
	protected double lastValue;

	public FlowElement(Subbasin2 element) {
		super(element);
		int units = element.getUnitSystem();
		initialFlow = new ParamValue(ParameterType2.RECESSION_INITIAL_FLOW, units);
		flowAreaRatio = new ParamValue(ParameterType2.RECESSION_INITIAL_RATE, units);
		recessionFactor = new ParamValue(ParameterType2.RECESSION_FACTOR, units);
		flowLimit = new ParamValue(ParameterType2.RECESSION_FLOW_TO_PEAK, units);
		flowSource = new ParamValue(ParameterType2.RECESSION_THRESHOLD_FLOW, units);
		sourceValue = new ParamValue(ParameterType2.RECESSION_INITIAL_FLOW, units);
	}

	/**
	 * Copies the parameters into new ParamValue objects for another subbasin. lastValue is not
	 * copied and stays 0.0 until initialize runs.
	 */
	public FlowElement(FlowElement other, Subbasin2 element) {
		super(element);
		initialFlow = new ParamValue(other.initialFlow);
		flowAreaRatio = new ParamValue(other.flowAreaRatio);
		flowMode = other.flowMode;
		recessionFactor = new ParamValue(other.recessionFactor);
		transform = other.transform;
		flowLimit = new ParamValue(other.flowLimit);
		flowSource = new ParamValue(other.flowSource);
		sourceValue = new ParamValue(other.sourceValue);
	}

	public BaseflowMethod getMethod() {
		return BaseflowMethod.RECESSION;
	}

	/**
	 * Setting a starting or threshold value by either overload also selects it. flowMode or
	 * transform changes before the value is stored, whatever set returns.
	 */
	public synchronized int setInitialFlow(HecDouble value) {
		flowMode = Answer.NO;
		return set(initialFlow, value);
	}

	public synchronized int setInitialRate(HecDouble value) {
		flowMode = Answer.YES;
		return set(flowAreaRatio, value);
	}

	public synchronized int setRecessionFactor(HecDouble value) {
		return set(recessionFactor, value);
	}

	public synchronized int setFlowToPeak(HecDouble value) {
		transform = Answer.YES;
		return set(flowLimit, value);
	}

	public synchronized int setThresholdFlow(HecDouble value) {
		transform = Answer.NO;
		return set(flowSource, value);
	}

	public synchronized int setInitialFlow(String text) {
		flowMode = Answer.NO;
		return parse(initialFlow, text);
	}

	public synchronized int setInitialRate(String text) {
		flowMode = Answer.YES;
		return parse(flowAreaRatio, text);
	}

	public synchronized int setRecessionFactor(String text) {
		return parse(recessionFactor, text);
	}

	public synchronized int setFlowToPeak(String text) {
		transform = Answer.YES;
		return parse(flowLimit, text);
	}

	public synchronized int setThresholdFlow(String text) {
		transform = Answer.NO;
		return parse(flowSource, text);
	}

	public synchronized ParamValue getInitialFlow() {
		return new ParamValue(initialFlow);
	}

	public synchronized ParamValue getInitialRate() {
		return new ParamValue(flowAreaRatio);
	}

	public synchronized ParamValue getRecessionFactor() {
		return new ParamValue(recessionFactor);
	}

	public synchronized ParamValue getFlowToPeak() {
		return new ParamValue(flowLimit);
	}

	public synchronized ParamValue getThresholdFlow() {
		return new ParamValue(flowSource);
	}

	public Answer getInitialRateFlag() {
		return flowMode;
	}

	public Answer getThresholdFlag() {
		return transform;
	}

	/** YES starts from the flow per area ratio, NO from the initial flow. */
	public synchronized void setInitialRateFlag(Answer flag) {
		// Notifies only on a real change, so setting the current flag again fires nothing.
		if (!flowMode.equals(flag)) {
			flowMode = flag;
			notifyChanged();
		}
	}

	/** YES takes the threshold as a ratio of the peak, NO as a flow. */
	public synchronized void setThresholdFlag(Answer flag) {
		if (!transform.equals(flag)) {
			transform = flag;
			notifyChanged();
		}
	}

	public synchronized void setUnitSystem(int unitSystem) {
		initialFlow.setUnitSystem(unitSystem);
		flowAreaRatio.setUnitSystem(unitSystem);
		recessionFactor.setUnitSystem(unitSystem);
		flowLimit.setUnitSystem(unitSystem);
		flowSource.setUnitSystem(unitSystem);
		sourceValue.setUnitSystem(unitSystem);
		super.setUnitSystem(unitSystem);
	}

	/** The starting baseflow (m3/s). */
	protected double startingFlow() {
		if (flowMode.matches(Answer.YES)) {
			// Example: a ratio of 0.02 and an area metric value of 150 give 3.0.
			return flowAreaRatio.getMetricValue().value() * subbasin.getArea().getMetricValue().value();
		}
		return initialFlow.getMetricValue().value();
	}

	public int initialize(boolean isFirstRun) {
		// A continued run resumes from sourceValue only when it is defined. A first run, or an
		// undefined sourceValue, falls back to startingFlow.
		lastValue = isFirstRun || !sourceValue.isDefined() ? startingFlow()
			: sourceValue.getMetricValue().value();
		return 0;
	}

	public int checkParameters() {
		int status = 0;
		Object[] args = {subbasin.getName()};
		// The recession factor is checked only when getMethod reports RECESSION, so a subclass
		// reporting another method skips it. The starting and threshold checks below run in every
		// case, and status counts the errors found.
		if (getMethod().equals(BaseflowMethod.RECESSION)
			&& (!recessionFactor.isDefined() || recessionFactor.checkRange() != 0)) {
			ErrorProcessor.notifyError(40150, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		// Only the starting value that the flag selects is checked, so the other may stay
		// undefined. The error code follows the flag too.
		ParamValue start = flowMode.matches(Answer.YES) ? flowAreaRatio : initialFlow;
		if (!start.isDefined() || start.checkRange() != 0) {
			ErrorProcessor.notifyError(flowMode.matches(Answer.YES) ? 40152 : 40154, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			++status;
		}
		ParamValue threshold = transform.matches(Answer.YES) ? flowLimit : flowSource;
		if (!threshold.isDefined() || threshold.checkRange() != 0) {
			ErrorProcessor.notifyError(40160, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		return status;
	}

	/** The flow (m3/s) after a recession of the given minutes: the daily factor to that power. */
	protected double recede(double flow, int minutes) {
		// Example: a factor of 0.9 over a 60-minute step gives 0.9^(1/24) ≈ 0.99562, so 10 m3/s
		// becomes about 9.956. A factor of 1 keeps the flow constant.
		return flow * Math.pow(recessionFactor.getDoubleValue(), minutes / 1440.0);
	}

	public int compute() {
		HmsTimeSeries series = subbasin.getTransformSeries();
		int timeStep = series.interval();
		// When readDirect returns null, the loop is skipped and lastValue is left as it was;
		// finishCompute still runs.
		double[] direct = readDirect(series);
		if (direct != null) {
			double base = lastValue;
			// A receding value below zero means no recession is under way; from zero up it holds
			// the receding total. peak starts at 0, so the first positive total becomes the peak.
			double peak = 0.0, previous = 0.0, receding = -1.0;
			for (int i = 0; i < valueCount; i++) {
				// The first time takes lastValue as it is; each later time recedes the base by one
				// interval, independent of any recession of the total.
				if (i > 0) {
					base = recede(base, timeStep);
				}
				double total = direct[i] + base;
				if (receding >= 0.0) {
					receding = recede(receding, timeStep);
					// The recession ends only when the total from runoff rises above both the
					// receding flow and the previous total, and that total becomes the new peak.
					// Otherwise the receding flow replaces the total.
					if (total > receding && total > previous) {
						receding = -1.0;
						peak = total;
					} else {
						total = receding;
					}
				} else {
					// A ratio threshold scales the running peak with no unit conversion, while a
					// flow threshold is taken in metric units. Example: a ratio of 0.5 and a peak
					// of 20 give 10, so a total falling from 15 to 9 starts the recession at 9.
					double threshold = transform.matches(Answer.YES) ? flowLimit.getDoubleValue() * peak
						: flowSource.getMetricValue().value();
					if (total > peak) {
						peak = total;
					} else if (total < previous && total <= threshold) {
						receding = total;
					}
				}
				resultValues[i] = total;
				// During a recession the base is whatever makes up the receding total, not the
				// receded lastValue.
				baseValues[i] = total - direct[i];
				previous = total;
			}
			lastValue = baseValues[valueCount - 1];
		}
		return finishCompute(series, 40159);
	}

	public synchronized void copyParameters(BaseflowComponent other) {
		// Copies only between components that report the same method. getMethod is the runtime
		// one, so a subclass copies these fields only from its own kind. sourceValue and lastValue
		// are not copied.
		if (other.getMethod().equals(getMethod())) {
			FlowElement source = (FlowElement) other;
			initialFlow.copyFrom(source.initialFlow);
			flowAreaRatio.copyFrom(source.flowAreaRatio);
			flowMode = source.flowMode;
			recessionFactor.copyFrom(source.recessionFactor);
			transform = source.transform;
			flowLimit.copyFrom(source.flowLimit);
			flowSource.copyFrom(source.flowSource);
		}
	}

	public int writeParameters(PrintWriter output) {
		super.writeParameters(output);
		// Only the selected starting value and threshold are written, so on reading back the
		// setters restore the same flags.
		if (flowMode.matches(Answer.YES)) {
			output.println("     Flow/Area Ratio: " + flowAreaRatio.format(3));
		} else {
			output.println("     Initial Flow: " + initialFlow.format(3));
		}
		output.println("     Recession Factor: " + recessionFactor.format(3));
		if (transform.matches(Answer.YES)) {
			output.println("     Threshold Ratio: " + flowLimit.format(3));
		} else {
			output.println("     Threshold Flow: " + flowSource.format(3));
		}
		return 0;
	}

	public void writeSummary(PrintWriter output) {
		super.writeSummary(output);
		output.println("     Recession Factor: " + recessionFactor.format(3));
	}

	public void readParameters(List entries) {
		ParamValue value = new ParamValue();
		value.setParseMode(3);
		// Entries are taken in order, skipping those already processed and stopping at the next
		// method keyword. Since each setter flips a flag, the last of InitialFlow and
		// Flow/AreaRatio that is read decides the mode; the same holds for the two threshold keys.
		for (int i = 0; i < entries.size(); i++) {
			ParameterEntry entry = (ParameterEntry) entries.get(i);
			if (entry.processed) {
				continue;
			}
			if (BasinFileReader.isMethodKeyword(entry.key)) {
				break;
			}
			String key = entry.key;
			if (key.equalsIgnoreCase("InitialFlow") || key.equalsIgnoreCase("Flow/AreaRatio")
				|| key.equalsIgnoreCase("RecessionFactor") || key.equalsIgnoreCase("ThresholdRatio")
				|| key.equalsIgnoreCase("ThresholdFlow")) {
				entry.processed = true;
				// One ParamValue is reused to parse every entry before its value is passed to the
				// matching setter.
				value.parseValue(entry.value);
				if (key.equalsIgnoreCase("InitialFlow")) {
					setInitialFlow(value.getHecValue());
				} else if (key.equalsIgnoreCase("Flow/AreaRatio")) {
					setInitialRate(value.getHecValue());
				} else if (key.equalsIgnoreCase("RecessionFactor")) {
					setRecessionFactor(value.getHecValue());
				} else if (key.equalsIgnoreCase("ThresholdRatio")) {
					setFlowToPeak(value.getHecValue());
				} else {
					setThresholdFlow(value.getHecValue());
				}
			}
		}
	}
}
