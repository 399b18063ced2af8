package hms.model.basin.hydraulics;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * A gate of a spillway: a number of identical gates of one width whose opening is set by a gate
 * control. Below the gate lip the gates pass weir flow over the crest; above it they pass
 * orifice flow, against the tailwater when that stands above the crest.
 */
public abstract class SpillwayElement extends HydraulicElement
{
	/** Acceleration of gravity, m/s2. */
	protected static final double GRAVITY = 9.80665;
	/** Coefficient of critical flow over a broad crest, Q = C W H^1.5 in metric units. */
	private static final double CRITICAL_WEIR = Math.sqrt(GRAVITY) * Math.pow(2.0 / 3.0, 1.5);

	protected Spillway spillway;
	/** The 1-based position of the gate on its spillway. */
	int index;
	protected ParamValue width;
	protected ParamValue count;
	protected ParamValue gateCoefficient;
	protected ParamValue orificeCoefficient;
	protected GateControl control;

	public SpillwayElement(Spillway spillway)
	{
		super(spillway.getOwner());
		this.spillway = spillway;
		int system = owner.getUnitSystem();
		width = new ParamValue(ParameterType2.GATE_WIDTH, system);
		count = new ParamValue(ParameterType2.NUMBER_GATES, system);
		gateCoefficient = new ParamValue(ParameterType2.GATE_COEFFICIENT, system);
		orificeCoefficient = new ParamValue(ParameterType2.ORIFICE_COEFFICIENT, system);
	}

	public SpillwayElement(SpillwayElement source, Spillway spillway)
	{
		super(source, spillway.getOwner());
		this.spillway = spillway;
		index = source.index;
		width = new ParamValue(source.width);
		count = new ParamValue(source.count);
		gateCoefficient = new ParamValue(source.gateCoefficient);
		orificeCoefficient = new ParamValue(source.orificeCoefficient);
		if (source.control != null) {
			control = source.control.copy(this);
		}
	}

	public abstract GateMethod getMethod();

	/** The flow of one gate with the opening at the head above the crest, free of tailwater. */
	protected abstract double computeGateFlow(double opening, double head);

	@Override
	public HydraulicType getType()
	{
		return HydraulicType.GENERIC;
	}

	public int getIndex()
	{
		return index;
	}

	public Spillway getSpillway()
	{
		return spillway;
	}

	public synchronized ParamValue getWidth()
	{
		return new ParamValue(width);
	}

	public synchronized ParamValue getCount()
	{
		return new ParamValue(count);
	}

	public synchronized ParamValue getGateCoef()
	{
		return new ParamValue(gateCoefficient);
	}

	public synchronized ParamValue getOrificeCoef()
	{
		return new ParamValue(orificeCoefficient);
	}

	public synchronized int setWidth(String value)
	{
		return set(width, value);
	}

	public synchronized int setCount(String value)
	{
		return set(count, value);
	}

	public synchronized int setGateCoef(String value)
	{
		return set(gateCoefficient, value);
	}

	public synchronized int setOrificeCoef(String value)
	{
		return set(orificeCoefficient, value);
	}

	@Override
	protected void changed(ParamValue parameter)
	{
		ParamValue copy = new ParamValue(parameter);
		for (Iterator i = adapters().iterator(); i.hasNext();) {
			parameterChanged((SluiceGateAdapter) i.next(), parameter, copy);
		}
	}

	/** Tells an observer which parameter changed. */
	protected void parameterChanged(SluiceGateAdapter a, ParamValue parameter, ParamValue copy)
	{
		if (parameter == width) a.widthChanged(copy);
		else if (parameter == count) a.identicalChanged(copy);
		else if (parameter == gateCoefficient) a.coefficientChanged(copy);
		else if (parameter == orificeCoefficient) a.orificeCoefficientChanged(copy);
	}

	/** The observers that follow the gate's parameters. */
	private List adapters()
	{
		List list = snapshot();
		for (Iterator i = list.iterator(); i.hasNext();) {
			if (!(i.next() instanceof SluiceGateAdapter)) i.remove();
		}
		return list;
	}

	public synchronized GateControl getControl()
	{
		return control;
	}

	/** Gives the gate a control of the method, keeping the current one when it matches. */
	public synchronized GateControl setControlMethod(ControlMethod method)
	{
		if (control != null && control.getMethod().equals(method)) {
			return control;
		}
		control = method.equals(ControlMethod.FIXED) ? new FixedOpening(this) : null;
		markModified();
		for (Iterator i = adapters().iterator(); i.hasNext();) {
			((SluiceGateAdapter) i.next()).gateChanged(control);
		}
		return control;
	}

	@Override
	public double getCrestElevationValue()
	{
		return spillway.getCrestElevationValue();
	}

	private double opening(double elevation)
	{
		return control == null ? 0.0 : Math.max(0.0, control.getOpeningValue(elevation));
	}

	/** Free flow of all the identical gates at the pool elevation. */
	@Override
	public double computeFlow(double elevation)
	{
		double head = elevation - getCrestElevationValue();
		double q = 0.0;
		double b = opening(elevation);
		if (head > 0.0 && b > 0.0) {
			if (head <= b) {
				// the water stands below the gate lip: critical flow over the crest
				q = CRITICAL_WEIR * metric(width) * Math.pow(head, 1.5);
			} else {
				q = computeGateFlow(b, head) * metric(width);
			}
			q *= metric(count);
		}
		setFlow(q);
		return q;
	}

	/** Flow of the gates when the tailwater stands above the crest. */
	protected double computeSubmergedFlow(double tailwater, double elevation)
	{
		double free = computeFlow(elevation);
		double crest = getCrestElevationValue();
		double b = opening(elevation);
		if (tailwater == MISSING || tailwater <= crest || free <= 0.0) {
			return free;
		}
		if (tailwater >= elevation) {
			setFlow(0.0);
			return 0.0;
		}
		// orifice flow through the opening under the head difference
		double area = Math.min(b, elevation - crest) * metric(width) * metric(count);
		double q = Math.min(free, metric(orificeCoefficient) * area
			* Math.sqrt(2.0 * GRAVITY * (elevation - tailwater)));
		setFlow(q);
		return q;
	}

	@Override
	public int validate()
	{
		int errors = check(new ParamValue[] {width, count, gateCoefficient, orificeCoefficient});
		if (control == null) {
			ErrorProcessor.notifyError(42212, new Object[] {Integer.toString(index),
				Integer.toString(spillway.getSpillwayNumber()), owner.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else {
			errors += control.validate();
		}
		return errors;
	}

	/** Reports each parameter of the gate undefined or out of range. */
	protected int check(ParamValue[] values)
	{
		return check(values, 42211, new Object[] {Integer.toString(index), Integer.toString(spillway.getSpillwayNumber()),
			owner.getName(), null});
	}

	@Override
	public synchronized void setUnitSystem(int system)
	{
		setUnitSystem(new ParamValue[] {width, count, gateCoefficient, orificeCoefficient}, system);
		if (control != null) {
			control.setUnitSystem(system);
		}
	}

	@Override
	public synchronized void writeDetails(PrintWriter out)
	{
		out.println("     Spillway Gate: " + getMethod().toString());
		out.println("     Gate Width: " + width.format(3));
		out.println("     Number Gates: " + count.format(3));
		out.println("     Gate Coefficient: " + gateCoefficient.format(3));
		out.println("     Orifice Coefficient: " + orificeCoefficient.format(3));
		if (control != null) {
			control.writeDetails(out);
		}
	}

	/** Reads the gate's entries up to the end of the gate block or the next gate. */
	@Override
	public void applyProperties(List entries)
	{
		for (int i = 0; i < entries.size(); i++) {
			ParameterEntry e = (ParameterEntry) entries.get(i);
			if (e.processed) {
				continue;
			}
			if (e.key.equalsIgnoreCase("SpillwayGate") || e.key.equalsIgnoreCase("EndSpillway")) {
				return;
			}
			if (!applyProperty(e.key, e.value)) {
				if (e.key.equalsIgnoreCase("GateControl")) {
					e.processed = true;
					GateControl c = setControlMethod(ControlMethod.fromString(e.value));
					if (c != null) {
						c.applyProperties(entries.subList(i + 1, entries.size()));
					}
					continue;
				}
				continue;
			}
			e.processed = true;
		}
	}

	/** Applies one entry of the gate; false when the key is not the gate's. */
	@Override
	protected boolean applyProperty(String key, String value)
	{
		return parse(key, value, new String[] {"GateWidth", "NumberGates", "GateCoefficient", "OrificeCoefficient"},
			new ParamValue[] {width, count, gateCoefficient, orificeCoefficient});
	}
}
