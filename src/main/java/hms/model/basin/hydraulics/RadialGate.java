/*
 * Models a radial gate whose flow per unit width is the gate coefficient times sqrt(2g), times the
 * trunnion height, the opening and the head, each raised to its own exponent.
 * SpillwayElement.computeFlow calls computeGateFlow only when the head exceeds a positive opening,
 * and then multiplies the result by width and gate count. Below the lip, the base class uses weir
 * flow instead. Each method adds the four radial parameters to validation, unit switching, report
 * output, property parsing and change notification, and passes the base parameters on to the
 * superclass.
 */
package hms.model.basin.hydraulics;

import hms.ParamValue;
import hms.ParameterType2;

import java.io.PrintWriter;

/**
 * A radial (tainter) gate: its free flow is Q = C sqrt(2 g) W T^TE B^BE H^HE, with T the height
 * of the trunnion above the crest, B the opening and H the head above the crest.
 */
public class RadialGate extends SpillwayElement
{
	/**
	 * The trunnion height and the three exponents are created in the owner's unit system and read
	 * in metric when the flow is computed.
	 */
	protected ParamValue trunnionHeight;
	protected ParamValue trunnionExponent;
	protected ParamValue openingExponent;
	protected ParamValue headExponent;

	public RadialGate(Spillway spillway)
	{
		super(spillway);
		int system = owner.getUnitSystem();
		trunnionHeight = new ParamValue(ParameterType2.GATE_TRUNNION_HEIGHT, system);
		trunnionExponent = new ParamValue(ParameterType2.GATE_TRUNNION_EXPONENT, system);
		openingExponent = new ParamValue(ParameterType2.GATE_OPENING_EXPONENT, system);
		headExponent = new ParamValue(ParameterType2.GATE_HEAD_EXPONENT, system);
	}

	/**
	 * The base constructor copies width, count, coefficients and control, and the four radial
	 * parameters are then built from the source's.
	 */
	public RadialGate(RadialGate source, Spillway spillway)
	{
		super(source, spillway);
		trunnionHeight = new ParamValue(source.trunnionHeight);
		trunnionExponent = new ParamValue(source.trunnionExponent);
		openingExponent = new ParamValue(source.openingExponent);
		headExponent = new ParamValue(source.headExponent);
	}

	@Override
	public GateMethod getMethod()
	{
		return GateMethod.RADIAL;
	}

	public synchronized ParamValue getTrunnionHeight()
	{
		return new ParamValue(trunnionHeight);
	}

	public synchronized ParamValue getTrunnionExp()
	{
		return new ParamValue(trunnionExponent);
	}

	public synchronized ParamValue getOpenExp()
	{
		return new ParamValue(openingExponent);
	}

	public synchronized ParamValue getHeadExp()
	{
		return new ParamValue(headExponent);
	}

	public synchronized int setTrunnionHeight(String value)
	{
		return set(trunnionHeight, value);
	}

	public synchronized int setTrunnionExp(String value)
	{
		return set(trunnionExponent, value);
	}

	public synchronized int setOpenExp(String value)
	{
		return set(openingExponent, value);
	}

	public synchronized int setHeadExp(String value)
	{
		return set(headExponent, value);
	}

	@Override
	protected void parameterChanged(SluiceGateAdapter a, ParamValue parameter, ParamValue copy)
	{
		// Only a HydraulicsAdapter gets the eight-way dispatch below, which also covers the four
		// base parameters. Any other observer falls back to the base class's four-case dispatch,
		// so changes to radial parameters do not reach it.
		if (!(a instanceof HydraulicsAdapter)) {
			super.parameterChanged(a, parameter, copy);
			return;
		}
		HydraulicsAdapter h = (HydraulicsAdapter) a;
		if (parameter == count) h.onStart(copy);
		else if (parameter == width) h.onStop(copy);
		else if (parameter == gateCoefficient) h.onUpdate(copy);
		else if (parameter == orificeCoefficient) h.onReset(copy);
		else if (parameter == trunnionHeight) h.onClose(copy);
		else if (parameter == trunnionExponent) h.onAdd(copy);
		else if (parameter == openingExponent) h.onRemove(copy);
		else if (parameter == headExponent) h.onRefresh(copy);
	}

	@Override
	protected double computeGateFlow(double opening, double head)
	{
		// Example: coefficient 0.7, trunnion height 2 with exponent 0, opening exponent 1, head
		// exponent 0.5, opening 1 m and head 4 m give 0.7 * 4.429 * 1 * 1 * 2 = 6.2 per metre of
		// width, before the caller multiplies by width and count.
		return metric(gateCoefficient) * Math.sqrt(2.0 * GRAVITY)
			* Math.pow(metric(trunnionHeight), metric(trunnionExponent))
			* Math.pow(opening, metric(openingExponent))
			* Math.pow(head, metric(headExponent));
	}

	@Override
	public int validate()
	{
		// Error counts add up: the base counts width, count, the coefficients and the control,
		// then the four radial parameters are checked.
		return super.validate() + check(new ParamValue[] {trunnionHeight, trunnionExponent, openingExponent, headExponent});
	}

	@Override
	public synchronized void setUnitSystem(int system)
	{
		super.setUnitSystem(system);
		setUnitSystem(new ParamValue[] {trunnionHeight, trunnionExponent, openingExponent, headExponent}, system);
	}

	@Override
	public synchronized void writeDetails(PrintWriter out)
	{
		super.writeDetails(out);
		out.println("     Trunnion Height: " + trunnionHeight.format(3));
		out.println("     Trunnion Exponent: " + trunnionExponent.format(3));
		out.println("     Opening Exponent: " + openingExponent.format(3));
		out.println("     Head Exponent: " + headExponent.format(3));
	}

	@Override
	protected boolean applyProperty(String key, String value)
	{
		// Radial keys are tried first, and the base class tries its four keys only when none of
		// them matches, so the result is false only for a key that neither one knows.
		return parse(key, value, new String[] {"TrunnionHeight", "TrunnionExponent", "OpeningExponent", "HeadExponent"},
			new ParamValue[] {trunnionHeight, trunnionExponent, openingExponent, headExponent}) || super.applyProperty(key, value);
	}
}
