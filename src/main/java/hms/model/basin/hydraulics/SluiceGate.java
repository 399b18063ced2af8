package hms.model.basin.hydraulics;

/**
 * A sluice gate: a vertical gate whose free flow is Q = C W B sqrt(2 g H), with C the gate
 * coefficient, W the width, B the opening and H the head above the crest.
 */
public class SluiceGate extends SpillwayElement
{
	public SluiceGate(Spillway spillway)
	{
		super(spillway);
	}

	public SluiceGate(SluiceGate source, Spillway spillway)
	{
		super(source, spillway);
	}

	@Override
	public GateMethod getMethod()
	{
		return GateMethod.SLUICE;
	}

	@Override
	protected double computeGateFlow(double opening, double head)
	{
		return metric(gateCoefficient) * opening * Math.sqrt(2.0 * GRAVITY * head);
	}
}
