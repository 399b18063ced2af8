package hms.model.basin.hydraulics;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.BasinElement2;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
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

	public synchronized int setCount(String value) { return set(count, value, false); }
	public synchronized int setOnElevation(String value) { return set(onElevation, value, true); }
	public synchronized int setOffElevation(String value) { return set(offElevation, value, true); }
	public synchronized int setCapacity(String value) { return set(capacity, value, false); }
	public synchronized int setMinimumRunTime(String value) { return set(minimumRunTime, value, false); }

	private int set(ParamValue parameter, String value, boolean elevation)
	{
		if (parameter.toString().compareToIgnoreCase(value) == 0) {
			return 0;
		}
		int status = parameter.parseValue(value);
		markModified();
		if (elevation) {
			notifyElevationChanged(parameter);
		}
		return status;
	}

	private void notifyElevationChanged(ParamValue value)
	{
		List copy;
		synchronized (observers) {
			copy = new ArrayList(observers);
		}
		for (Iterator i = copy.iterator(); i.hasNext();) {
			Object o = i.next();
			if (o instanceof ElevationListener) {
				((ElevationListener) o).onElevationChanged(new ParamValue(value));
			}
		}
	}

	@Override
	public double getCrestElevationValue()
	{
		return offElevation.getMetricValue().value();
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
		if (elevation == MISSING) {
			return false;
		}
		if (running) {
			double minimum = minimumRunTime.isDefined() ? minimumRunTime.getMetricValue().value() : 0.0;
			return elevation > offElevation.getMetricValue().value() || runMinutes < minimum;
		}
		return elevation >= onElevation.getMetricValue().value();
	}

	@Override
	public double computeFlow(double elevation)
	{
		if (elevation == MISSING) {
			return MISSING;
		}
		// The pumps keep, through the step, the state the stage at its start gave them (endStep).
		double q = running ? count.getMetricValue().value() * capacity.getMetricValue().value() : 0.0;
		setFlow(q);
		return q;
	}

	@Override
	public void setStage(double stage, HecTime time)
	{
		super.setStage(stage, time);
		computeFlow(stage);
	}

	@Override
	public void endStep()
	{
		boolean now = runsAt(stage);
		runMinutes = (now && running) ? runMinutes + interval : 0;
		running = now;
	}

	@Override
	public int validate()
	{
		int errors = 0;
		ParamValue[] values = {count, onElevation, offElevation, capacity};
		for (int i = 0; i < values.length; i++) {
			if (!values[i].isDefined() || values[i].checkRange() != 0) {
				ErrorProcessor.notifyError(42213, new Object[] {Integer.toString(outletIndex), owner.getName(),
					values[i].getParam().toString()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		if (errors == 0 && offElevation.getMetricValue().value() > onElevation.getMetricValue().value()) {
			ErrorProcessor.notifyError(42214, new Object[] {Integer.toString(outletIndex), owner.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}
		return errors;
	}

	@Override
	public synchronized void setUnitSystem(int system)
	{
		count.setUnitSystem(system);
		onElevation.setUnitSystem(system);
		offElevation.setUnitSystem(system);
		capacity.setUnitSystem(system);
		minimumRunTime.setUnitSystem(system);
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
		for (int i = 0; i < entries.size(); i++) {
			ParameterEntry e = (ParameterEntry) entries.get(i);
			if (e.processed) {
				continue;
			}
			ParamValue target = null;
			if (e.key.equalsIgnoreCase("PumpOutlet")) {
				setAuxiliary(e.value.equalsIgnoreCase("Auxiliary"));
			} else if (e.key.equalsIgnoreCase("NumberPumps")) {
				target = count;
			} else if (e.key.equalsIgnoreCase("PumpOnElevation")) {
				target = onElevation;
			} else if (e.key.equalsIgnoreCase("PumpOffElevation")) {
				target = offElevation;
			} else if (e.key.equalsIgnoreCase("PumpCapacity")) {
				target = capacity;
			} else if (e.key.equalsIgnoreCase("PumpMinimumRunTime")) {
				target = minimumRunTime;
			} else if (e.key.equalsIgnoreCase("PumpRunning")) {
				running = e.value.equalsIgnoreCase("Yes");
			} else if (e.key.equalsIgnoreCase("PumpRunTime")) {
				runMinutes = Integer.parseInt(e.value.trim());
			} else if (e.key.equalsIgnoreCase("EndPump")) {
				e.processed = true;
				return;
			} else {
				continue;
			}
			if (target != null) {
				target.parseValue(e.value);
			}
			e.processed = true;
		}
	}
}
