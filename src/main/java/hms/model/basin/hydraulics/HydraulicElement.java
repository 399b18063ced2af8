package hms.model.basin.hydraulics;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.basin.BasinElement2;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A hydraulic structure of an element: an outlet, spillway, dam top or pump of an
 * outflow-structures reservoir, or the structure of a pump diverter. Elevations and flows are in
 * the metric compute units (m, m3/s). The structure keeps the flow of its last computation and the
 * tailwater elevation its owner set for the step.
 */
public abstract class HydraulicElement
{
	/** The missing-value marker of elevations and flows. */
	public static final double MISSING = -3.4028234663852886E38;

	protected BasinElement2 owner;
	/** HydraulicObserver objects; every access synchronizes on the list. */
	protected List observers = new ArrayList();
	/** The 1-based position of the structure among those of its kind. */
	protected int outletIndex = 1;
	protected int timeIndex;
	private double flow;
	private double tailwaterElevation = MISSING;
	private boolean auxiliary;

	public HydraulicElement(BasinElement2 owner)
	{
		this.owner = owner;
	}

	public HydraulicElement(HydraulicElement source, BasinElement2 owner)
	{
		this.owner = owner;
		outletIndex = source.outletIndex;
		auxiliary = source.auxiliary;
	}

	public abstract HydraulicType getType();

	public HydraulicType getHydraulicType()
	{
		return getType();
	}

	/** The free flow at the elevation; it is also kept as the current flow. */
	public abstract double computeFlow(double elevation);

	/** The flow at the elevation against the current tailwater. */
	protected double computeOutflow(double elevation)
	{
		return getFlow();
	}

	/**
	 * The flow at a pool elevation: the free flow, or the submerged flow when the tailwater
	 * stands above the crest.
	 */
	public double computeDischarge(double elevation)
	{
		double q = computeFlow(elevation);
		if (q != MISSING && tailwaterElevation != MISSING && tailwaterElevation > getCrestElevationValue()) {
			q = Math.max(0.0, Math.min(q, computeOutflow(elevation)));
			setFlow(q);
		}
		return q;
	}

	/** The lowest elevation at which the structure passes flow. */
	public abstract double getCrestElevationValue();

	/** Hook for the sediment settings of the owner; the structures here pass the flow unchanged. */
	protected void adjustForSediment(double elevation, doubleContainer flow)
	{
	}

	public BasinElement2 getOwner()
	{
		return owner;
	}

	public int getSpillwayNumber()
	{
		return outletIndex;
	}

	public void setIndex(int index)
	{
		outletIndex = index;
	}

	public double getFlow()
	{
		return flow;
	}

	public void setFlow(double flow)
	{
		this.flow = flow;
	}

	public double getTailwaterElevation()
	{
		return tailwaterElevation;
	}

	public void setTailwaterElevation(double elevation)
	{
		tailwaterElevation = elevation;
	}

	/** True when the structure releases to the auxiliary element instead of downstream. */
	public boolean isAuxiliary()
	{
		return auxiliary;
	}

	public void setAuxiliary(boolean auxiliary)
	{
		if (this.auxiliary != auxiliary) {
			this.auxiliary = auxiliary;
			markModified();
		}
	}

	public int getTimeIndex()
	{
		return timeIndex;
	}

	public void setTimeStep(int index)
	{
		timeIndex = index;
	}

	/** Ratio applied to the flow of the structure; 1 unless a subclass limits it. */
	public double getFlowFactor()
	{
		return 1.0;
	}

	/** Clears the state of a previous compute. */
	public void reset()
	{
		flow = 0.0;
		timeIndex = 0;
	}

	/** Readies the structure for a compute; returns 0 or a negative error. */
	public int prepare(boolean tool)
	{
		reset();
		return 0;
	}

	public int validate()
	{
		return 0;
	}

	public void setUnitSystem(int system)
	{
	}

	public void writeDetails(PrintWriter out)
	{
		out.println("     " + getType().toString() + ": " + outletIndex);
	}

	public void applyProperties(List entries)
	{
	}

	/**
	 * Reads the entries up to the end key: the outlet key sets the direction, a key of keys parses
	 * into the parameter at its place, applyProperty takes the others; entries read are processed.
	 */
	protected void applyProperties(List entries, String outletKey, String endKey, String[] keys, ParamValue[] values)
	{
		for (int i = 0; i < entries.size(); i++) {
			ParameterEntry e = (ParameterEntry) entries.get(i);
			if (e.processed) {
				continue;
			}
			if (e.key.equalsIgnoreCase(endKey)) {
				e.processed = true;
				return;
			}
			if (e.key.equalsIgnoreCase(outletKey)) {
				setAuxiliary(e.value.equalsIgnoreCase("Auxiliary"));
			} else if (!parse(e.key, e.value, keys, values) && !applyProperty(e.key, e.value)) {
				continue;
			}
			e.processed = true;
		}
	}

	/** Parses the value into the parameter whose key matches; false when none does. */
	protected static boolean parse(String key, String value, String[] keys, ParamValue[] values)
	{
		for (int i = 0; i < keys.length; i++) {
			if (key.equalsIgnoreCase(keys[i])) {
				values[i].parseValue(value);
				return true;
			}
		}
		return false;
	}

	/** Applies one entry of the structure's own; false when the key is not the structure's. */
	protected boolean applyProperty(String key, String value)
	{
		return false;
	}

	/** Parses the text into the parameter and marks the structure modified; an unchanged text changes nothing. */
	protected int set(ParamValue parameter, String value)
	{
		if (parameter.toString().compareToIgnoreCase(value) == 0) {
			return 0;
		}
		int status = parameter.parseValue(value);
		markModified();
		changed(parameter);
		return status;
	}

	/** Tells the observers that follow it that the parameter changed; nothing here. */
	protected void changed(ParamValue parameter)
	{
	}

	protected static double metric(ParamValue value)
	{
		return value.getMetricValue().value();
	}

	/** Reports each parameter undefined or out of range with the error, its name the last argument. */
	protected static int check(ParamValue[] values, int error, Object[] args)
	{
		int errors = 0;
		for (int i = 0; i < values.length; i++) {
			if (!values[i].isDefined() || values[i].checkRange() != 0) {
				args[args.length - 1] = values[i].getParam().toString();
				ErrorProcessor.notifyError(error, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		return errors;
	}

	protected static void setUnitSystem(ParamValue[] values, int system)
	{
		for (int i = 0; i < values.length; i++) {
			values[i].setUnitSystem(system);
		}
	}

	public int renameTable(String oldName, String newName, PairedDataType type)
	{
		return 0;
	}

	public int onTableRemoved(String name, PairedDataType type)
	{
		return 0;
	}

	/** True when data the structure reads changed after the time. */
	public boolean hasDataBefore(HecTime time)
	{
		return false;
	}

	public void collectDependencies(OwnedItemCollection collection)
	{
	}

	public void addObserver(HydraulicObserver observer)
	{
		synchronized (observers) {
			observers.add(observer);
		}
	}

	public void removeObserver(HydraulicObserver observer)
	{
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	/** A copy of the observers taken under their lock, so they are told without holding it. */
	protected List snapshot()
	{
		synchronized (observers) {
			return new ArrayList(observers);
		}
	}

	/** Marks the owner modified and tells the observers. */
	public void markModified()
	{
		if (owner != null) {
			owner.setModified(true);
		}
		for (Iterator i = snapshot().iterator(); i.hasNext();) {
			((HydraulicObserver) i.next()).onUpdate();
		}
	}

	/** Detaches the observers. */
	public void release()
	{
		for (Iterator i = snapshot().iterator(); i.hasNext();) {
			((HydraulicObserver) i.next()).detach();
		}
		synchronized (observers) {
			observers.clear();
		}
	}
}
