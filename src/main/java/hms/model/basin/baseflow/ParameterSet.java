package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.Answer;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * A groundwater layer routed through a number of linear reservoirs in series, each with the
 * layer's storage coefficient (hours). The layer starts at its initial discharge, given as a flow
 * or as a flow per area of the subbasin; every reservoir starts in steady state at that flow.
 */
public class ParameterSet extends GroundwaterLayer {

    private SmaBaseflow owner;
    private Subbasin2 subbasin;
    private int index;
    private Answer dischargeFlag = Answer.NO;
    private ParamValue discharge;
    private ParamValue dischargePerArea;
    private ParamValue coefficient;
    private ParamValue count;
    /** Outflow (m3/s) of each reservoir, the last one the layer's. */
    private double[] outflows;
    /** Outflows read from a state record, used when a run does not start fresh. */
    private double[] savedOutflows;

    public ParameterSet(Subbasin2 subbasin) {
	this.subbasin = subbasin;
	int system = subbasin.getUnitSystem();
	discharge = new ParamValue(ParameterType2.RECESSION_INITIAL_FLOW, system);
	dischargePerArea = new ParamValue(ParameterType2.RECESSION_INITIAL_RATE, system);
	coefficient = new ParamValue(ParameterType2.LINEAR_RES_1, system);
	count = new ParamValue(ParameterType2.SMA_NUMBER_STEPS, system);
    }

    public ParameterSet(ParameterSet other, Subbasin2 subbasin) {
	this.subbasin = subbasin;
	index = other.index;
	dischargeFlag = other.dischargeFlag;
	discharge = new ParamValue(other.discharge);
	dischargePerArea = new ParamValue(other.dischargePerArea);
	coefficient = new ParamValue(other.coefficient);
	count = new ParamValue(other.count);
    }

    public void setOwner(SmaBaseflow owner) {
	this.owner = owner;
    }

    public void setIndex(int index) {
	this.index = index;
    }

    public LayerType getType() {
	return LayerType.SMA;
    }

    public synchronized void setUnitSystem(int system) {
	discharge.setUnitSystem(system);
	dischargePerArea.setUnitSystem(system);
	coefficient.setUnitSystem(system);
	count.setUnitSystem(system);
    }

    /** YES when the initial discharge is given per area. */
    public Answer getDischargeFlag() {
	return dischargeFlag;
    }

    public synchronized ParamValue getDischarge() {
	return new ParamValue(discharge);
    }

    public synchronized ParamValue getDischargePerArea() {
	return new ParamValue(dischargePerArea);
    }

    public synchronized ParamValue getCoefficient() {
	return new ParamValue(coefficient);
    }

    public synchronized ParamValue getCount() {
	return new ParamValue(count);
    }

    /** Sets the initial discharge and makes it the starting condition. */
    public synchronized int parseDischarge(String text) {
	dischargeFlag = Answer.NO;
	if (text.compareToIgnoreCase(discharge.toString()) == 0) return 0;
	int status = discharge.parseValue(text);
	if (owner != null) owner.fireLayerRateChanged(index);
	return status;
    }

    /** Sets the initial discharge per area and makes it the starting condition. */
    public synchronized int parseDischargePerArea(String text) {
	dischargeFlag = Answer.YES;
	if (text.compareToIgnoreCase(dischargePerArea.toString()) == 0) return 0;
	int status = dischargePerArea.parseValue(text);
	if (owner != null) owner.fireLayerDepthChanged(index);
	return status;
    }

    public synchronized int parseCoefficient(String text) {
	if (text.compareToIgnoreCase(coefficient.toString()) == 0) return 0;
	int status = coefficient.parseValue(text);
	if (owner != null) owner.fireLayerOutflowChanged(index);
	return status;
    }

    public synchronized int parseCount(String text) {
	if (text.compareToIgnoreCase(count.toString()) == 0) return 0;
	int status = count.parseValue(text);
	if (owner != null) owner.fireLayerVolumeChanged(index);
	return status;
    }

    public synchronized int setCoefficient(HecDouble value) {
	int status = coefficient.setHecValue(value);
	if (owner != null) owner.fireLayerOutflowChanged(index);
	return status;
    }

    public synchronized int setCount(HecDouble value) {
	int status = count.setHecValue(value);
	if (owner != null) owner.fireLayerVolumeChanged(index);
	return status;
    }

    public synchronized void copyFrom(GroundwaterLayer layer) {
	ParameterSet other = (ParameterSet) layer;
	dischargeFlag = other.dischargeFlag;
	discharge.copyFrom(other.discharge);
	dischargePerArea.copyFrom(other.dischargePerArea);
	coefficient.copyFrom(other.coefficient);
	count.copyFrom(other.count);
    }

    private int reservoirCount() {
	int n = count.isDefined() ? count.getIntValue() : 1;
	return n < 1 ? 1 : n;
    }

    /** The starting discharge (m3/s). */
    private double startingFlow() {
	if (dischargeFlag.matches(Answer.YES)) {
	    return dischargePerArea.getMetricValue().value() * subbasin.getArea().getMetricValue().value();
	}
	return discharge.getMetricValue().value();
    }

    /**
     * Sets the reservoirs for a run: at the initial discharge when isFirstRun is true or no state
     * was read, otherwise at the outflows of the state record.
     */
    public int initialize(boolean isFirstRun) {
	int n = reservoirCount();
	outflows = new double[n];
	if (!isFirstRun && savedOutflows != null && savedOutflows.length == n) {
	    System.arraycopy(savedOutflows, 0, outflows, 0, n);
	} else {
	    double flow = startingFlow();
	    for (int i = 0; i < n; i++) outflows[i] = flow;
	}
	return 0;
    }

    /**
     * Routes the layer's input through its reservoirs. volumes holds the water (m3) entering in
     * each of the intervals after the first time; flows receives the layer's outflow (m3/s) at each
     * of the count times. Each reservoir passes on its mean outflow over the interval, so volume is
     * kept.
     */
    public void routeLayer(double[] volumes, double[] flows, int count, int intervalMinutes) {
	if (outflows == null) initialize(true);
	double hours = intervalMinutes / 60.0;
	double seconds = intervalMinutes * 60.0;
	double k = coefficient.isDefined() ? coefficient.getMetricValue().value() : 0.0;
	double decay = k > 0.0 ? Math.exp(-hours / k) : 0.0;
	int last = outflows.length - 1;
	flows[0] = outflows[last];
	for (int j = 0; j < count - 1; j++) {
	    double inflow = volumes[j] / seconds;
	    for (int r = 0; r <= last; r++) {
		double start = outflows[r];
		double end = inflow + (start - inflow) * decay;
		double mean = k > 0.0 ? inflow - k * (end - start) / hours : inflow;
		outflows[r] = end;
		inflow = mean;
	    }
	    flows[j + 1] = outflows[last];
	}
    }

    public int countErrors() {
	int errors = 0;
	Object[] args = {Integer.toString(index), subbasin.getName()};
	ParamValue initial = dischargeFlag.matches(Answer.YES) ? dischargePerArea : discharge;
	if (!initial.isDefined() || initial.checkRange() != 0) {
	    ErrorProcessor.notifyError(41863, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors++;
	}
	if (!coefficient.isDefined() || coefficient.checkRange() != 0) {
	    ErrorProcessor.notifyError(41864, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors++;
	}
	if (count.isDefined() && (count.getIntValue() < 1 || count.checkRange() != 0)) {
	    ErrorProcessor.notifyError(41865, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    errors++;
	}
	return errors;
    }

    /** Writes the parameter lines that parseRecords reads back. */
    public void writeDefinition(PrintWriter p) {
	if (dischargeFlag.matches(Answer.YES)) {
	    if (dischargePerArea.isDefined()) p.println("     Initial Discharge Per Area: " + dischargePerArea.format(3));
	} else if (discharge.isDefined()) {
	    p.println("     Initial Discharge: " + discharge.format(3));
	}
	if (coefficient.isDefined()) p.println("     Storage Coefficient: " + coefficient.format(3));
	if (count.isDefined()) p.println("     Number Reservoirs: " + count.getIntValue());
    }

    /**
     * Reads this layer's parameter records, those before the next layer keyword that are not yet
     * used.
     */
    public void parseRecords(List records, int number) {
	for (int i = 0; i < records.size(); i++) {
	    ParameterEntry pe = (ParameterEntry) records.get(i);
	    if (pe.processed) continue;
	    if (pe.key.compareToIgnoreCase("smagroundwaterlayer") == 0 || pe.key.compareToIgnoreCase("end") == 0) {
		return;
	    } else if (pe.key.compareToIgnoreCase("initialdischargeperarea") == 0) {
		parseDischargePerArea(pe.value);
		pe.processed = true;
	    } else if (pe.key.compareToIgnoreCase("initialdischarge") == 0) {
		parseDischarge(pe.value);
		pe.processed = true;
	    } else if (pe.key.compareToIgnoreCase("storagecoefficient") == 0) {
		parseCoefficient(pe.value);
		pe.processed = true;
	    } else if (pe.key.compareToIgnoreCase("numberreservoirs") == 0) {
		parseCount(pe.value);
		pe.processed = true;
	    }
	}
    }

    /** Writes the layer's state: its number, then the outflow of each reservoir. */
    public void writeSummary(PrintWriter p) {
	p.println("    Groundwater Transform: " + index);
	if (outflows != null) {
	    for (int i = 0; i < outflows.length; i++) {
		p.println("    Reservoir Outflow: " + Double.toString(outflows[i]));
	    }
	}
    }

    /** Reads the reservoir outflows of a state record written by writeSummary. */
    public void parseProperties(List records) {
	double[] read = new double[records.size()];
	int n = 0;
	for (int i = 0; i < records.size(); i++) {
	    ParameterEntry pe = (ParameterEntry) records.get(i);
	    if (pe.processed) continue;
	    if (pe.key.compareToIgnoreCase("GroundwaterTransform") == 0 || pe.key.compareToIgnoreCase("EndBaseflow") == 0) {
		break;
	    } else if (pe.key.compareToIgnoreCase("ReservoirOutflow") == 0) {
		read[n++] = Double.parseDouble(pe.value);
		pe.processed = true;
	    }
	}
	savedOutflows = new double[n];
	System.arraycopy(read, 0, savedOutflows, 0, n);
    }

    public void detach() {
	owner = null;
	outflows = null;
    }
}
