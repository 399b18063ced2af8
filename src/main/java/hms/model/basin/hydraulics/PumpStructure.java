/*
 * A pump station whose on/off state carries across compute steps. setStage records the step's
 * stage and sets the flow from the state decided at the end of the previous step. endStep then
 * decides the state for the next step from that stage, the old state and the minutes run, and
 * reset clears the state before a compute. The running state and run minutes are written at the
 * end of a compute, and applyProperty can load them from entries. Changes to the on or off
 * elevation are also passed to ElevationListener observers.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.BasinElement2;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * A pump station of identical pumps. The pumps start when the stage rises to the on elevation and
 * stop when it falls to the off elevation, once they have run for the minimum run time; between
 * the two they keep the state of the previous step. Each running pump moves its capacity.
 */
public class PumpStructure extends HydraulicStructure
{
	private ParamValue count;
	private ParamValue onElevation;
	private ParamValue offElevation;
	private ParamValue capacity;
	private ParamValue minimumRunTime;
	/** State kept by endStep. */
	private boolean running;
	/** Minutes the pumps have run since they started. */
	private int runMinutes;

	public PumpStructure(BasinElement2 owner)
	{
		super(owner);
		int system = owner.getUnitSystem();
		count = new ParamValue(ParameterType2.PUMP_COUNT, system);
		onElevation = new ParamValue(ParameterType2.PUMP_SWITCH_ELEVATION, system);
		offElevation = new ParamValue(ParameterType2.PUMP_ELEVATION, system);
		// The capacity is the flow of one pump. computeFlow multiplies it by the count.
		capacity = new ParamValue(ParameterType2.RESERVOIR_OUTFLOW, system);
		minimumRunTime = new ParamValue(ParameterType2.PUMP_RUN_TIME, system);
	}

	public PumpStructure(PumpStructure source, BasinElement2 owner)
	{
		super(source, owner);
		count = new ParamValue(source.count);
		onElevation = new ParamValue(source.onElevation);
		offElevation = new ParamValue(source.offElevation);
		capacity = new ParamValue(source.capacity);
		// Only the parameters are copied, so the copy starts stopped with no run time.
		minimumRunTime = new ParamValue(source.minimumRunTime);
	}

	@Override
	public HydraulicType getType()
	{
		return HydraulicType.PUMP;
	}

	@Override
	public void copyFrom(HydraulicStructure source)
	{
		// A source of another type is ignored, and no modification is marked.
		if (source instanceof PumpStructure) {
			PumpStructure p = (PumpStructure) source;
			count.copyFrom(p.count);
			onElevation.copyFrom(p.onElevation);
			offElevation.copyFrom(p.offElevation);
			capacity.copyFrom(p.capacity);
			minimumRunTime.copyFrom(p.minimumRunTime);
			markModified();
		}
	}

	public synchronized ParamValue getCount() { return new ParamValue(count); }
	public synchronized ParamValue getOnElevation() { return new ParamValue(onElevation); }
	public synchronized ParamValue getOffElevation() { return new ParamValue(offElevation); }
	public synchronized ParamValue getCapacity() { return new ParamValue(capacity); }
	public synchronized ParamValue getMinimumRunTime() { return new ParamValue(minimumRunTime); }

	public synchronized int setCount(String value) { return set(count, value); }
	public synchronized int setOnElevation(String value) { return set(onElevation, value); }
	public synchronized int setOffElevation(String value) { return set(offElevation, value); }
	public synchronized int setCapacity(String value) { return set(capacity, value); }
	public synchronized int setMinimumRunTime(String value) { return set(minimumRunTime, value); }

	/** Tells the elevation listeners of a new on or off elevation. */
	@Override
	protected void changed(ParamValue value)
	{
		// Other parameters stop here. set has already marked the change and notified the
		// observers.
		if (value != onElevation && value != offElevation) {
			return;
		}
		// Iterating over a copy lets listeners add or remove observers while they are told. Each
		// listener gets its own copy of the value.
		for (Iterator i = snapshot().iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof ElevationListener) {
				((ElevationListener) o).onElevationChanged(new ParamValue(value));
			}
		}
	}

	@Override
	public double getCrestElevationValue()
	{
		// The crest is the off elevation. Because computeOutflow is not overridden and returns the
		// flow just kept, the minimum in computeDischarge leaves the pump flow unchanged by any
		// tailwater.
		return metric(offElevation);
	}

	@Override
	public void reset()
	{
		super.reset();
		running = false;
		runMinutes = 0;
	}

	/** True when the pumps run at the stage, given the state of the previous step. */
	private boolean runsAt(double elevation)
	{
		// A missing stage counts as not running, so endStep stops the pumps and clears the run
		// time.
		if (elevation == MISSING) {
			return false;
		}
		if (running) {
			double minimum = minimumRunTime.isDefined() ? metric(minimumRunTime) : 0.0;
			// A running station keeps running while the stage stays above the off elevation or the
			// minimum run time is not yet reached. Example: off 10 m, minimum 60 min, 15-minute
			// steps: at 9.5 m after 45 minutes the pumps keep running and reach 60. At the next
			// step at 9.5 m they stop.
			return elevation > metric(offElevation) || runMinutes < minimum;
		}
		// A stopped station starts only at or above the on elevation. Between the off and on
		// elevations it stays stopped.
		return elevation >= metric(onElevation);
	}

	@Override
	public double computeFlow(double elevation)
	{
		if (elevation == MISSING) {
			return MISSING;
		}
		// The pumps keep, through the step, the state the stage at its start gave them (endStep).
		double q = running ? metric(count) * metric(capacity) : 0.0;
		setFlow(q);
		return q;
	}

	@Override
	public void setStage(double stage, HecTime time)
	{
		super.setStage(stage, time);
		// The flow is computed as soon as the stage is set, so getFlow and the tailwater rating
		// lookup see this step's pumped flow.
		computeFlow(stage);
	}

	@Override
	public void endStep()
	{
		// runsAt must read the old state and run minutes, so the fields are updated only after it.
		boolean now = runsAt(stage);
		// Minutes accumulate only while the pumps stay on, and both a start and a stop reset the
		// count to zero.
		runMinutes = (now && running) ? runMinutes + interval : 0;
		running = now;
	}

	@Override
	public int validate()
	{
		int errors = check(new ParamValue[] {count, onElevation, offElevation, capacity}, 42213,
			new Object[] {Integer.toString(outletIndex), owner.getName(), null});
		// The order is compared only when all four parameters are valid. An off elevation above
		// the on elevation adds error 42214, while equal elevations are accepted.
		if (errors == 0 && metric(offElevation) > metric(onElevation)) {
			ErrorProcessor.notifyError(42214, new Object[] {Integer.toString(outletIndex), owner.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		return errors;
	}

	@Override
	public synchronized void setUnitSystem(int system)
	{
		setUnitSystem(new ParamValue[] {count, onElevation, offElevation, capacity, minimumRunTime}, system);
	}

	@Override
	public synchronized void writeDetails(PrintWriter out)
	{
		out.println();
		out.println("     Pump: " + getType().toString());
		out.println("     Pump Outlet: " + (isAuxiliary() ? "Auxiliary" : "Main"));
		out.println("     Number Pumps: " + count.format(3));
		out.println("     Pump On Elevation: " + onElevation.format(3));
		out.println("     Pump Off Elevation: " + offElevation.format(3));
		out.println("     Pump Capacity: " + capacity.format(3));
		// The minimum run time is optional, so it is written only when defined.
		if (minimumRunTime.isDefined()) {
			out.println("     Pump Minimum Run Time: " + minimumRunTime.format(3));
		}
		out.println("     End Pump:");
	}

	@Override
	public int writeData(PrintWriter writer)
	{
		writer.println("     Pump Running: " + (running ? "Yes" : "No"));
		writer.println("     Pump Run Time: " + runMinutes);
		return 0;
	}

	@Override
	public void applyProperties(List entries)
	{
		applyProperties(entries, "PumpOutlet", "EndPump", new String[] {"NumberPumps", "PumpOnElevation", "PumpOffElevation",
			"PumpCapacity", "PumpMinimumRunTime"}, new ParamValue[] {count, onElevation, offElevation, capacity, minimumRunTime});
	}

	@Override
	protected boolean applyProperty(String key, String value)
	{
		if (key.equalsIgnoreCase("PumpRunning")) {
			// Any value other than Yes, ignoring case, loads a stopped state.
			running = value.equalsIgnoreCase("Yes");
		} else if (key.equalsIgnoreCase("PumpRunTime")) {
			// A value that is not an integer throws NumberFormatException from Integer.parseInt.
			runMinutes = Integer.parseInt(value.trim());
		} else {
			return false;
		}
		return true;
	}
}
