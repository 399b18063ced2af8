package hms.model.basin.hydraulics;

import hms.ParamValue;

/**
 * Observer of a radial gate: it hears of a new gate control and of each parameter of the gate
 * that changes, in the order number of gates, width, gate coefficient, orifice coefficient,
 * trunnion height, trunnion exponent, opening exponent and head exponent. The handlers do nothing
 * here.
 */
public class HydraulicsAdapter extends SluiceGateAdapter
{
	public HydraulicsAdapter(RadialGate gate)
	{
		super(gate);
	}

	public void dispose()
	{
		detach();
	}

	@Override
	public void gateChanged(GateControl control)
	{
		onHydraulicsChanged(control);
	}

	public void onHydraulicsChanged(GateControl control)
	{
	}

	public void onStart(ParamValue value)
	{
	}

	public void onStop(ParamValue value)
	{
	}

	public void onUpdate(ParamValue value)
	{
	}

	public void onReset(ParamValue value)
	{
	}

	public void onClose(ParamValue value)
	{
	}

	public void onAdd(ParamValue value)
	{
	}

	public void onRemove(ParamValue value)
	{
	}

	public void onRefresh(ParamValue value)
	{
	}
}
