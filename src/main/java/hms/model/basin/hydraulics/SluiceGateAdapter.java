package hms.model.basin.hydraulics;

import hms.ParamValue;

/**
 * Observer of a spillway gate: it hears of each parameter of the gate that changes and of a new
 * gate control. The handlers do nothing here.
 */
public class SluiceGateAdapter extends HydraulicObserver
{
	public SluiceGateAdapter(SpillwayElement gate)
	{
		super(gate);
	}

	public void gateChanged(GateControl control)
	{
	}

	public void coefficientChanged(ParamValue value)
	{
	}

	public void widthChanged(ParamValue value)
	{
	}

	public void identicalChanged(ParamValue value)
	{
	}

	public void orificeCoefficientChanged(ParamValue value)
	{
	}
}
