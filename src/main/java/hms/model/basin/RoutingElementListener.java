package hms.model.basin;

import hms.model.basin.hydraulics.HydraulicElement;

/**
 * Observer of an outflow-structures reservoir: besides the reservoir events it hears of
 * structures added and removed. The handlers do nothing here.
 */
public class RoutingElementListener extends BasinObserver
{
	public RoutingElementListener(RoutingElement element)
	{
		super(element);
	}

	public void hydraulicElementAdded(HydraulicElement hydraulic)
	{
	}

	public void hydraulicElementRemoved(HydraulicElement hydraulic)
	{
	}
}
