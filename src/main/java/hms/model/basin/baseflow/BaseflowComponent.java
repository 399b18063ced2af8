package hms.model.basin.baseflow;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.basin.Subbasin2;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the subbasin baseflow methods. compute reads the direct runoff of the transform into
 * dataBuffer, the method fills baseValues (its baseflow) and resultValues (direct runoff plus
 * baseflow), both m3/s at the times of the direct runoff, and applyToSeries writes them as the
 * baseflow series and the subbasin outflow.
 */
public abstract class BaseflowComponent {

	protected Subbasin2 subbasin;
	protected List listeners = new ArrayList();
	protected doubleArrayContainer dataBuffer = new doubleArrayContainer();
	protected int valueCount;
	protected double[] baseValues;
	protected double[] resultValues;
	protected HmsTimeSeries baseflowSeries = new HmsTimeSeries();

	public BaseflowComponent(Subbasin2 element) {
		subbasin = element;
		baseflowSeries.setType(DataDescriptor.fromCode(2));
	}

	public abstract BaseflowMethod getMethod();

	/** Sets the starting state of a run; isFirstRun starts from the method's initial condition. */
	public abstract int initialize(boolean isFirstRun);

	public abstract int compute();

	public abstract void copyParameters(BaseflowComponent other);

	public abstract void readParameters(List parameters);

	public abstract int checkParameters();

	/** Writes the "Baseflow:" line that opens the baseflow block; the method adds its lines. */
	public int writeParameters(PrintWriter output) {
		output.println();
		output.println("     Baseflow: " + getMethod().toString());
		return 0;
	}

	public void writeSummary(PrintWriter output) {
		output.println();
		output.println("     Baseflow: " + getMethod().toString());
	}

	/** Resets the buffers before a compute. */
	protected void prepareCompute() {
		dataBuffer = new doubleArrayContainer();
		valueCount = 0;
		baseValues = null;
		resultValues = null;
	}

	/**
	 * Starts a compute: reads the direct runoff of series, returned in m3/s, with baseValues and
	 * resultValues made as long; null when nothing was read.
	 */
	protected double[] readDirect(HmsTimeSeries series) {
		prepareCompute();
		if ((valueCount = series.read(dataBuffer)) <= 0) {
			return null;
		}
		double[] direct = new double[valueCount];
		System.arraycopy(dataBuffer.array, 0, direct, 0, valueCount);
		if (series.getUnitSystem() != 2) {
			HecDataConversion.convertDoubleUnits(direct, valueCount, 220, 120);
		}
		baseValues = new double[valueCount];
		resultValues = new double[valueCount];
		return direct;
	}

	/** Ends a compute: applies the flows filled, or reports a failed read of series with error. */
	protected int finishCompute(HmsTimeSeries series, int error) {
		if (valueCount > 0) {
			int status = applyToSeries();
			baseValues = resultValues = null;
			if (status < 0) {
				return status;
			}
		}
		if (valueCount < 0) {
			Object[] args = {subbasin.getName(), series.DSSFileName(), series.pathname()};
			ErrorProcessor.notifyError(error, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return valueCount;
		}
		return 0;
	}

	protected int set(ParamValue parameter, HecDouble value) {
		if (parameter.getHecValue().equals(value)) {
			return 0;
		}
		int status = parameter.setHecValue(value);
		notifyChanged();
		return status;
	}

	protected int parse(ParamValue parameter, String text) {
		if (parameter.toString().equalsIgnoreCase(text)) {
			return 0;
		}
		int status = parameter.parseValue(text);
		notifyChanged();
		return status;
	}

	/** Writes baseValues to the baseflow series and resultValues to the subbasin outflow. */
	protected int applyToSeries() {
		int status = write(baseflowSeries, baseValues);
		if (status < 0) {
			return status;
		}
		return write(subbasin.getSeries(), resultValues);
	}

	private int write(HmsTimeSeries series, double[] flows) {
		double[] values = new double[valueCount];
		System.arraycopy(flows, 0, values, 0, valueCount);
		series.setLocalUnitSystem(subbasin.getUnitSystem());
		series.setUnits(subbasin.getUnitSystem() == 2 ? "M3/S" : "CFS");
		series.setType("INST-VAL");
		if (subbasin.getUnitSystem() != 2) {
			HecDataConversion.convertDoubleUnits(values, valueCount, 120, 220);
		}
		series.resetArrayTime();
		series.setStoreDoubles(true);
		int status = series.write(values, valueCount, true);
		if (status < 0) {
			Object[] args = {subbasin.getName(), series.DSSFileName(), series.pathname()};
			ErrorProcessor.notifyError(40002, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return status;
	}

	/** Sets the starting state of the run; see initialize. */
	public int computeTimeStep(boolean isFirstRun) {
		return initialize(isFirstRun);
	}

	public HmsTimeSeries getBaseflowSeries() {
		return baseflowSeries;
	}

	public List getTimeSeriesList() {
		List list = new ArrayList();
		HmsTimeSeries series = new HmsTimeSeries(baseflowSeries);
		series.setType(DataDescriptor.fromCode(2));
		list.add(series);
		return list;
	}

	public void setUnitSystem(int unitSystem) {
		baseflowSeries.setLocalUnitSystem(unitSystem);
	}

	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		baseflowSeries.setStartTime(start);
		baseflowSeries.setEndTime(end);
		baseflowSeries.setInterval(interval);
		baseflowSeries.resetArrayTime();
	}

	public void setNames(String name, String fPart) {
		baseflowSeries.setBPart(name);
		baseflowSeries.setCPart(ModelSettings.getBaseflowName());
		baseflowSeries.setFPart(fPart);
	}

	public void collectReferences(OwnedItemCollection items) {
	}

	public int renameGageReference(String oldName, String newName, SeriesCategory category) {
		return 0;
	}

	public int removeGageReference(String name, SeriesCategory category) {
		return 0;
	}

	public void addListener(BaseflowListenerBase listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(BaseflowListenerBase listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/** Marks the subbasin changed and tells every listener. */
	protected void notifyChanged() {
		if (subbasin != null) {
			subbasin.notifyBaseflowChanged();
		}
		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		for (Iterator it = copy.iterator(); it.hasNext();) {
			((BaseflowListenerBase) it.next()).onChange();
		}
	}

	public void release() {
		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		for (Iterator it = copy.iterator(); it.hasNext();) {
			((BaseflowListenerBase) it.next()).detach();
		}
		subbasin = null;
	}
}
