package hms.model.basin.transform;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Subbasin2;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Unitgraph;

/**
 * Base of the subbasin transform methods. A transform turns the excess of the subbasin's loss
 * method into direct runoff. The unit hydrograph methods fill ordinates (m3/s per mm of excess at
 * the run interval, the first ordinate at the start of the excess) in computeOrdinates; compute
 * then convolves the excess with them and writes the direct runoff series, which starts at the
 * run's start time with one value per interval end.
 */
public abstract class Transform implements TransformModel {

	protected Subbasin2 subbasin;
	protected HmsTimeSeries outputSeries = new HmsTimeSeries();
	protected double[] ordinates;
	protected int ordinateCount;
	protected List observers = new ArrayList();

	public Transform(Subbasin2 s) {
		subbasin = s;
		outputSeries.setType(DataDescriptor.fromCode(7));
	}

	public Transform(Transform source, Subbasin2 s) {
		this(s);
	}

	public abstract TransformMethod getMethod();

	public String getTypeName() {
		return getMethod().getName();
	}

	/** Reports the undefined or invalid parameters and returns their number. */
	public abstract int checkParameters();

	public abstract void copyParameters(Transform source);

	public abstract void readParameters(List entries);

	/** Fills ordinates and ordinateCount for the run interval; 0 on success. */
	public int computeOrdinates(boolean showErrors) {
		return 0;
	}

	/** Checks the ordinates just computed; 0 when there is a unit hydrograph to convolve. */
	protected int finishOrdinates(boolean showErrors) {
		if (ordinates == null || ordinateCount <= 0) {
			ordinateCount = 0;
			if (showErrors) {
				Object[] args = {subbasin.getName()};
				ErrorProcessor.notifyError(42360, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			return -1;
		}
		if (ordinateCount > ordinates.length) {
			ordinateCount = ordinates.length;
		}
		return 0;
	}

	public int countOrdinates() {
		return ordinateCount;
	}

	/**
	 * Reads the excess the planes of the subbasin leave (the surface's outflow, which the loss
	 * fills step by step) in mm per interval; null when it cannot be read.
	 */
	protected double[] readExcess() {
		HmsTimeSeries excessSeries = subbasin.getSurface1().getOutflowSeries();
		excessSeries.resetArrayTime();
		doubleArrayContainer holder = new doubleArrayContainer();
		int count = excessSeries.read(holder);
		if (count <= 0) {
			Object[] args = {subbasin.getName(), excessSeries.DSSFileName(), excessSeries.pathname()};
			ErrorProcessor.notifyError(42440, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		double[] excess = new double[count];
		for (int i = 0; i < count; i++) {
			excess[i] = holder.array[i] == -3.4028234663852886E38 ? 0.0 : holder.array[i];
		}
		if (excessSeries.getUnitSystem() != 2) {
			HecDataConversion.convertDoubleUnits(excess, count, 201, 101);
		}
		return excess;
	}

	/** Writes flows (m3/s) at the interval ends, with a leading zero at the start time. */
	protected int writeFlows(double[] flows, int count) {
		double[] values = new double[count + 1];
		values[0] = 0.0;
		System.arraycopy(flows, 0, values, 1, count);
		outputSeries.setLocalUnitSystem(subbasin.getUnitSystem());
		outputSeries.setUnits(subbasin.getUnitSystem() == 2 ? "M3/S" : "CFS");
		outputSeries.setType("INST-VAL");
		if (subbasin.getUnitSystem() != 2) {
			HecDataConversion.convertDoubleUnits(values, count + 1, 120, 220);
		}
		outputSeries.resetArrayTime();
		outputSeries.setStoreDoubles(true);
		int status = outputSeries.write(values, count + 1, true);
		return status < 0 ? status : 0;
	}

	/** Computes the direct runoff for the whole run window. */
	public int compute() {
		int status = computeOrdinates(true);
		if (status != 0) {
			return status;
		}
		double[] excess = readExcess();
		if (excess == null) {
			return -1;
		}
		int count = excess.length;
		double[] times = new double[count];
		int interval = outputSeries.interval();
		for (int i = 0; i < count; i++) {
			times[i] = (i + 1) * interval;
		}
		double[] flows = new double[count];
		StringBuffer errorMessage = new StringBuffer();
		status = Unitgraph.convoluteUnitgraph(count, excess, times, new double[0], 0, ordinates,
				ordinateCount, flows, errorMessage);
		if (status != 0 && ErrorProcessor.processRalmeZoError("Error in convolving the unit hydrograph for ",
				subbasin.getName(), errorMessage.toString(), status) != 0) {
			return -1;
		}
		return writeFlows(flows, count);
	}

	/** Prepares the transform for a run: the ordinates for the run interval. */
	public int computeTimeStep(boolean recompute) {
		return computeOrdinates(true);
	}

	public HmsTimeSeries getOutputSeries() {
		return outputSeries;
	}

	public List getSeriesList() {
		List list = new ArrayList();
		HmsTimeSeries series = new HmsTimeSeries(outputSeries);
		series.setType(DataDescriptor.fromCode(7));
		list.add(series);
		return list;
	}

	public void setUnitSystem(int unitSystem) {
		outputSeries.setLocalUnitSystem(unitSystem);
	}

	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		outputSeries.setStartTime(start);
		outputSeries.setEndTime(end);
		outputSeries.setInterval(interval);
		outputSeries.resetArrayTime();
	}

	public void setNames(String name, String fPart) {
		outputSeries.setBPart(name);
		outputSeries.setCPart(ModelSettings.getDirectRunoffName());
		outputSeries.setFPart(fPart);
	}

	/** True when an input of the transform changed after the given time. */
	public boolean isOutOfDate(HecTime time, String fPart) {
		return false;
	}

	public void collectReferences(OwnedItemCollection items) {
	}

	public int renameGageReference(String oldName, String newName, SeriesCategory category) {
		return 0;
	}

	public int removeGageReference(String name, SeriesCategory category) {
		return 0;
	}

	public int renamePairedDataReference(String oldName, String newName, PairedDataType type) {
		return 0;
	}

	public int removePairedDataReference(String name, PairedDataType type) {
		return 0;
	}

	/** Writes the "Transform:" line that opens the transform block; the method adds its lines. */
	public int writeParameters(PrintWriter pw) {
		pw.println();
		pw.println("     Transform: " + getMethod().toString());
		return 0;
	}

	public void writeSummary(PrintWriter pw) {
		pw.println();
		pw.println("     Transform: " + getMethod().toString());
		writeDetails(pw);
	}

	/** Writes the parameter lines of the method, in the form readParameters reads. */
	public void writeDetails(PrintWriter pw) {
	}

	public void addObserver(Observer2 observer) {
		synchronized (observers) {
			observers.add(observer);
		}
	}

	public void removeObserver(Observer2 observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	/** Marks the subbasin changed and tells every observer. */
	protected void notifyChanged() {
		if (subbasin != null) {
			subbasin.notifyTransformChanged();
		}
		List copy;
		synchronized (observers) {
			copy = new ArrayList(observers);
		}
		for (Iterator it = copy.iterator(); it.hasNext();) {
			((Observer2) it.next()).onChange();
		}
	}

	public void release() {
		List copy;
		synchronized (observers) {
			copy = new ArrayList(observers);
		}
		for (Iterator it = copy.iterator(); it.hasNext();) {
			((Observer2) it.next()).detach();
		}
		ordinates = null;
		subbasin = null;
	}
}
