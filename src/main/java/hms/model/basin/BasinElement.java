package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.ComputeControl;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.TimeWindow;
import hms.model.optimization.ElementType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The method of a diversion element: it splits the inflow into the flow carried downstream and
 * the flow diverted. A subclass computes the diverted flow; this base limits it to the maximum
 * diversion flow and to what remains of the maximum diversion volume, and carries the rest on.
 * Flows are in m3/s.
 */
public abstract class BasinElement extends ComputeControl
{
	protected DiversionElement2 element;
	protected TimeWindow timeWindow;
	/** Minutes of a compute step. */
	protected int interval;
	/** The F part of the method's series. */
	protected String runName = "";
	protected ParamValue maxVolume;
	protected ParamValue maxFlow;

	public BasinElement(DiversionElement2 element)
	{
		super(element.getName(), element.getUnitSystem(), 0.0, 0.0, 0.0, 0.0);
		this.element = element;
		maxVolume = new ParamValue(ParameterType2.DIVERSION_VOLUME, element.getUnitSystem());
		maxFlow = new ParamValue(ParameterType2.RESERVOIR_OUTFLOW, element.getUnitSystem());
	}

	public BasinElement(BasinElement source, DiversionElement2 element)
	{
		this(element);
		maxVolume.copyFrom(source.maxVolume);
		maxFlow.copyFrom(source.maxFlow);
		interval = source.interval;
		runName = source.runName;
	}

	public abstract BasinChangeEvent getType();

	@Override
	public ElementType getElementType()
	{
		return ElementType.DIVERSION;
	}

	/** Copies the settings of another method of the diversion. */
	public synchronized void assign(BasinElement source)
	{
		maxVolume.copyFrom(source.maxVolume);
		maxFlow.copyFrom(source.maxFlow);
		markModified();
	}

	public synchronized ParamValue getMaxVolume()
	{
		return new ParamValue(maxVolume);
	}

	public synchronized ParamValue getMaxFlow()
	{
		return new ParamValue(maxFlow);
	}

	public synchronized void setMaxVolume(HecDouble value)
	{
		maxVolume.setHecValue(value);
		markModified();
	}

	public synchronized void setMaxFlow(HecDouble value)
	{
		maxFlow.setHecValue(value);
		markModified();
	}

	public int validate()
	{
		int errors = 0;
		ParamValue[] limits = {maxVolume, maxFlow};
		for (int i = 0; i < limits.length; i++) {
			if (limits[i].isDefined() && limits[i].checkRange() != 0) {
				ErrorProcessor.notifyError(40372, new Object[] {element.getName(), limits[i].getParam().toString()},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		return errors;
	}

	public synchronized void setInterval(int minutes)
	{
		interval = minutes;
	}

	public void setTimeWindow(HecTime start, HecTime end, int minutes)
	{
		timeWindow = new TimeWindow(start, end);
		setInterval(minutes);
	}

	/** Sets the F part of the series the method writes. */
	public void setRunName(String runName)
	{
		this.runName = runName;
	}

	public synchronized void setLocalUnitSystem(int system)
	{
		unitSystem = system;
		maxVolume.setUnitSystem(system);
		maxFlow.setUnitSystem(system);
	}

	/** The series the method writes besides the element's. */
	public List getSeriesList()
	{
		return new ArrayList();
	}

	/** Adds the tables and gages the method reads. */
	public void collectReferences(OwnedItemCollection references)
	{
	}

	/** Loads what the method reads before a compute; returns 0 or a negative error. */
	public int computeRating(boolean force)
	{
		return 0;
	}

	/**
	 * Limits the diverted flows, set by the subclass, to the maximum flow and to the maximum
	 * volume, and carries the rest of the inflow on. Returns 0.
	 */
	public int route(int minutes, double[] inflow, double[] carried, double[] diverted)
	{
		double limit = maxFlow.isDefined() ? maxFlow.getMetricValue().value() : Double.MAX_VALUE;
		double volumeLeft = maxVolume.isDefined() ? maxVolume.getMetricValue().value() * 1000.0 : Double.MAX_VALUE;
		double seconds = 60.0 * minutes;
		for (int i = 0; i < inflow.length; i++) {
			double q = Math.max(0.0, Math.min(diverted[i], Math.min(inflow[i], limit)));
			q = Math.min(q, volumeLeft / seconds);
			volumeLeft -= q * seconds;
			diverted[i] = q;
			carried[i] = inflow[i] - q;
		}
		return 0;
	}

	/** Reads the parameters of the method's structures; returns 0. */
	public int loadPumps(List entries)
	{
		return 0;
	}

	/** Writes the state the method reached in the compute; returns 0. */
	public int writeData(PrintWriter writer)
	{
		return 0;
	}

	/** Writes the method's block of the element in the project file. */
	public synchronized void writeDiverter(PrintWriter writer)
	{
		writer.println("     Diverter: " + getType().toString());
		if (maxVolume.isDefined()) {
			writer.println("     Maximum Diversion Volume: " + maxVolume.format(3));
		}
		if (maxFlow.isDefined()) {
			writer.println("     Maximum Diversion Flow: " + maxFlow.format(3));
		}
	}

	/** Reads the method's entries of the element's block; the end of the block is the method's. */
	public void readInput(List entries)
	{
		for (Object entry : entries)
			if (((hms.util.ParameterEntry) entry).key.equalsIgnoreCase("EndDiverter"))
				((hms.util.ParameterEntry) entry).processed = true;
	}

	/** True when data the method reads changed after the time. */
	public boolean isBeforeData(HecTime time, String runName)
	{
		return false;
	}

	public int renameTable(String oldName, String newName, PairedDataType type)
	{
		return 0;
	}

	public int clearTable(String name, PairedDataType type)
	{
		return 0;
	}

	/** Marks the method and its element changed; the element's results no longer hold. */
	public void markModified()
	{
		setModified(true);
		element.setModified(true);
		element.invalidate(true);
		notifyChanged();
	}
}
