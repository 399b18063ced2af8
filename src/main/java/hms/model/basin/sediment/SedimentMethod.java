package hms.model.basin.sediment;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.ThresholdRun;
import hms.model.data.ThresholdRunFinder;
import hms.model.data.TimeWindow;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for subbasin erosion methods. It owns the concentration exponent, the gradation curve and
 * the output series that records total and per-grade sediment.
 */
public abstract class SedimentMethod {
	
	protected Subbasin2 basin;
	protected ThresholdRunFinder dataSet;
	protected List children;
	protected ParamValue concentrationExponent;
	protected HmsTimeSeries timeSeries;
	protected List listeners;
	
	protected int precision;
	private GradationCurve properties;
	private SedimentTimeSeriesGroup writer;

	public SedimentMethod(Subbasin2 owner) {
		basin = owner;
		precision = 1;
		int system = basin.getUnitSystem();
		concentrationExponent = new ParamValue(ParameterType2.SEDIMENT_CONCENTRATION_EXPONENT, system);
		properties = new GradationCurve(basin.getSedimentTransport());
		writer = basin.getSedimentCurve();
		dataSet = new ThresholdRunFinder();
		listeners = new ArrayList();
	}
	
	/**
	 * dataSet, children, timeSeries and writer are not copied. writer stays null until
	 * setNames fetches it from the owner.
	 */
	public SedimentMethod(SedimentMethod original, Subbasin2 owner) {
		basin = owner;
		precision = original.precision;
		concentrationExponent = new ParamValue(original.concentrationExponent);
		properties = new GradationCurve(original.properties);
		listeners = new ArrayList();
	}

	/**
	 * Listeners are detached from a snapshot, so a detach that removes itself from this list
	 * cannot break the iteration. After dispose, the null-guarded delegates below return false or
	 * 0.
	 */
	public void dispose() {
		if (listeners != null && listeners.size() > 0) {
			synchronized(listeners) {
				Iterator li = (new ArrayList(listeners)).iterator();
				while (li.hasNext()) {
					((SedimentListener) li.next()).detach();
				}
				listeners.clear();
			}			
		}
		if (properties != null) {
			properties.dispose();
			properties = null;
		}
		writer = null;
		basin = null;
	}

	public void addListener(SedimentListener newListener) {
		synchronized(listeners) {
			listeners.add(newListener);
		}
	}
	
	public void removeListener(SedimentListener oldListener) {
		synchronized(listeners) {
			listeners.remove(oldListener);
		}
	}
	
	/**
	 * The basin is told first. Listeners are then called outside the lock, from a snapshot.
	 */
	protected void notifyListeners() {
		basin.notifyErosionChanged();
		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}
		Iterator i = copyList.iterator();
		while (i.hasNext()) {
			((SedimentListener) i.next()).onUpdate();
		}
	}

	abstract public SedimentMethod2 getErosionMethod();
	
	abstract public void setUnitSystem(int newPrecision);
	
	abstract public int loadRecords(List recordList);
	
	/** Prepares the method for a run, from its saved state when state is true.
	 * 
	 * @param state
	 * @return errors
	 */
	abstract public int computeTimeStep(boolean state);

	/** Computes the sediment of the run; 0 on success. */
	abstract public int compute();
	
	abstract public int getParameterCount();
	
	/**
	 * @return a reference to the owning subbasin.
	 */
	public Subbasin2 getBasin() {
		return basin;
	}
	
	public GradationCurve getProperties() {
		return properties;
	}

	/**
	 * An undefined or unconvertible exponent counts as one error. Gradation curve errors are
	 * reported once but added to the count individually.
	 */
	public int checkParameters() {
		int errorCount = 0;
		Object[] args = new Object[1];
		args[0] = basin.getName();
		
		// Check concentration exponent validity
		if (!concentrationExponent.isDefined()) {
			ErrorProcessor.notifyError(43150,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		else if (concentrationExponent.checkRange() != 0) {
			ErrorProcessor.notifyError(43151,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCount;
		}

		int nerrors = properties.validate();
		if (nerrors > 0) {
			ErrorProcessor.notifyError(43152,
					args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount += nerrors;
		}

		return errorCount;
	}

	synchronized public void writeSummary(PrintWriter writer) {
		writer.println();
		writer.println("     Erosion: " + getErosionMethod().toString());

		if (concentrationExponent.isDefined()) {
			writer.println("     Sediment Concentration Exponent: " + concentrationExponent.format(3));
		}
		properties.printSummary(writer);
	}
	
	/** Reads the sediment parameters and the gradation curve from the record list.
	 * 
	 * @param recordList
	 */
	public void readParameters(List recordList) {
		ParamValue temp = new ParamValue();
		temp.setDigits(3);		// This will not be correct for dimensionless parameters, but it doesn't matter.

		int nrecs = recordList.size();
		
		for (int i = 0; i < nrecs; ++i) {
			ParameterEntry nextLine = (ParameterEntry) recordList.get(i);

			if (!nextLine.processed) {
				if (nextLine.key.equalsIgnoreCase("SedimentConcentrationExponent")) {
					nextLine.processed = true;
					temp.setValue(nextLine.value);
					setConcentrationExponent(temp.getHecValue());
				}
			}
		}
		
		properties.loadRecords(recordList);
	}
	
	/**
	 * Returns a copy, so callers cannot change the stored exponent.
	 */
	public synchronized ParamValue getConcentrationExponent() {
		return new ParamValue(concentrationExponent);
	}
	
	public synchronized int setConcentrationExponent(String value) {
		if (concentrationExponent.toString().compareToIgnoreCase(value) == 0) return 0;
		int status = 0;
		int diag = concentrationExponent.setValue(value);
		notifyConcentrationChanged();
		return diag;
	}
	
	public synchronized int setConcentrationExponent(HecDouble value) {
		if (concentrationExponent.getHecValue().equals(value)) return 0;
		int status = 0;
		int diag = concentrationExponent.setHecValue(value);
		notifyConcentrationChanged();
		return diag;
	}
	
	/**
	 * Each change produces two callbacks per listener: onUpdate through notifyListeners, then
	 * onParameterChanged with a copy of the new value.
	 */
	private void notifyConcentrationChanged() {
		notifyListeners();
		List copyList;
		synchronized(listeners) {
			copyList = new ArrayList(listeners);
		}
		ParamValue copy = new ParamValue(concentrationExponent);
		Iterator li = copyList.iterator();
		while (li.hasNext()) {
			SedimentListener listener;
			try {
				listener = (SedimentListener) li.next();
				listener.onParameterChanged(copy);
			} catch (ClassCastException ex) { }
		}
	}

	/**
	 * Creates timeSeries on first use. It must run before setTimeWindow, setRunWindow, getTimeSeriesList or
	 * writeTimeSeries, which use timeSeries without a null check.
	 */
	public void setNames(String basinName, String runName) {
		if (timeSeries == null) {
			timeSeries = new HmsTimeSeries();
		}
		timeSeries.setBPart(basinName);
		timeSeries.setCPart(ModelSettings.getSedimentCPart());
		timeSeries.setFPart(runName);
		if (writer == null) {
			writer = basin.getSedimentCurve();
		}
		writer.setPathParts(basinName, ModelSettings.getGradeCPart(), runName);
	}

	/**
	 * The stored series starts one interval after startTime because each value belongs to the
	 * period ending at its time. For example, a start of 00:00 with 15 minutes gives a first value
	 * at 00:15. The writer receives the unshifted start.
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, int minutes) {
		HecTime calcStartTime = new HecTime(startTime);
		calcStartTime.addMinutes(minutes);
		timeSeries.setStartTime(calcStartTime);
		timeSeries.setEndTime(endTime);
		timeSeries.setInterval(minutes);
		timeSeries.resetArrayTime();
		writer.setTimeWindow(startTime, endTime, minutes);
	}

	/**
	 * Narrows the stored series to the run the element computes, with the same shift as
	 * setTimeWindow.
	 */
	public void setRunWindow(TimeWindow window) {
		HecTime calcStartTime = new HecTime(window.getStartTime());
		calcStartTime.addMinutes(timeSeries.interval());
		timeSeries.setStartTime(calcStartTime);
		timeSeries.setEndTime(window.getEndTime());
		timeSeries.resetArrayTime();
	}

	public void setSegmentSource(SedimentSegmentSource ssrc) {
		if (properties != null) {
			properties.setOwner(ssrc);
		}
		if (writer != null) {
			writer.setScale(ssrc);
		}
	}

	/**
	 * Return a list of the time series that will be written
	 * to the output DSS file
	 */
	public List getTimeSeriesList() {
		List result = new ArrayList();
		HmsTimeSeries tempTs = new HmsTimeSeries(timeSeries);
		tempTs.setType(DataDescriptor.fromCode(14));
		result.add(tempTs); 
		return result;
	}
	
	/**
	 * dataSet runs and children are paired by index, and every run's points must fit within the
	 * nvals slots. Flows are scaled by 1000 both in the integral and in the segment rates, so
	 * these two places must change together.
	 */
	protected int writeTimeSeries() {
		int status = 0;
		double a = concentrationExponent.getDoubleValue();
		int nvals = timeSeries.timeWindowNumber();
		double[] totals = new double[nvals];
		double[] values = new double[nvals];
		int k = 0;
		HecTime currentTime = new HecTime(timeSeries.startTime());

		// Loop over the runs of the data set.
		int nRun = dataSet.getRuns().size();
		
		for (int i = 0; i < nRun; ++i) {
			ThresholdRun series = (ThresholdRun) dataSet.getRuns().get(i);
			SedimentInput si = (SedimentInput) children.get(i);
			int npts = series.getCount();
			// Integrate a * Q ^ (b+1) via the trapezoidal rule. Units of Q are [length^3/time] so
			// units of the integral are [length^3].
			double flowSum = 0.5 * (Math.pow(series.getValue(0) * 1000., a + 1.)
					+ Math.pow(series.getValue(npts - 1) * 1000., a + 1.));
			for (int j = 1; j < npts - 1; ++j) {
				flowSum += Math.pow(series.getValue(j) * 1000., a + 1.);
			}
			// The factor of 1.e9 is intended to make M easier to represent. A range
			// of 3 * 10 ^ 9 nanograms is easier to visualize than 3 * 10 ^ -18 kg,
			// and in any case this input doesn't affect the calculation.
			int dt = series.getInterval();
			// Worked example: a=1, flows 1, 2, 1 and dt 60 give flowSum 5e6 and 1.8e10 after
			// multiplying by 3600 s. With extra 1.8, m is 0.1.
			double m = si.extra * 1.e9 / (flowSum * (dt * 60)); // [nanograms/second*m^3]
			// If we have no flow data up front, fill in blanks with zeros.
			HecTime flowStartTime = series.getStartTime();
			// Slots stamped at or before the run's first point are zero, since the first segment's
			// value lands one interval after that point.
			while (currentTime.lessThanEqualTo(flowStartTime)) {
				totals[k++] = 0.;
				currentTime.addMinutes(dt);
			}
			int nseg = series.getCount() - 1;
			for (int j = 0; j < nseg; ++j) {
				double q0 = series.getValue(j) * 1000.;
				double q1 = series.getValue(j + 1) * 1000.;
				double rate = m * 0.5 * (Math.pow(q0, a) + Math.pow(q1, a));
				values[k] = rate; // To be converted to mass and distributed to grades.
				double avgFlow = 0.5 * (q0 + q1) * dt * 60; // [meters cubed]
				totals[k] = rate * avgFlow / 1.e9; // undo the shift
				++k;
				currentTime.addMinutes(dt);
			}
		}

		// Grade masses are built from the totals before the rate series is written.
		applyConcentrations(totals);

		// Store mass values for individual grades.
		// Set the correct units before writing.
		int unitSystem = basin.getUnitSystem();
		if (unitSystem == 1) {
			timeSeries.setLocalUnitSystem(1);
			timeSeries.setUnits("mg/L");
		}
		else {
			timeSeries.setLocalUnitSystem(2);
			timeSeries.setUnits("mg/L");
		}
		writer.write2(unitSystem);
		timeSeries.setStoreDoubles(true);
		timeSeries.setType("PER-AVER"); // Treat mass rates like flows in the stored file
		status = timeSeries.write(values, nvals, true);
		return status;
	}
	
	/**
	 * With no grades, the unsplit totals are stored. Otherwise each total is split by gradation
	 * percentages; for example, a total of 2.0 with a fraction of 25 gives 0.5. fractions needs at
	 * least ngrades entries.
	 */
	private void applyConcentrations(double[] totals) {
	    int nvals = totals.length;
	    SizeDistribution grader = new SizeDistribution(basin.getSedimentTransport());
	    int ngrades = grader.getClassCount();
	    if (ngrades == 0) {
	    	writer.setTotalValues(totals);
	    	return;
	    }
		double[] values = new double[ngrades];
		double[] fractions = properties.getInterpolatedValues();
		writer.allocate(nvals);
		writer.setUnitSystem(2);
		for (int i = 0; i < nvals; ++i) {
			for (int j = 0; j < ngrades; ++j) {
				values[j] = totals[i] * fractions[j] / 100.;
			}
			grader.setAll(values);
			writer.setValuesAt(i, grader);
		}
	}

	public boolean isOutOfDate(HecTime checkTime, String path) {
		boolean result = false;
		if (getProperties() != null) {
			result = getProperties().precedesData(checkTime, path);
		}
		return result;
	}
	
	public int renamePairedDataReference(String oldPath, String newPath, PairedDataType sourceType) {
		int result = 0;
		if (getProperties() != null) {
			result += getProperties().renameCurve(oldPath, newPath, sourceType);
		}
		return result;
	}
	
	public int removePairedDataReference(String oldPath, PairedDataType sourceType) {
		int result = 0;
		if (getProperties() != null) {
			result += getProperties().clearIfMatches(oldPath, sourceType);
		}
		return result;
	}

	public void collectReferences(OwnedItemCollection registry) {
		if (getProperties() != null) {
			getProperties().registerWith(registry);
		}
	}

}
