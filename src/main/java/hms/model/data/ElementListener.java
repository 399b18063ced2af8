/*
 * Forwards one element's series events to an ElementGroup. onCreated, onRemoved, addItem and
 * clearAll call the group's onElementChanged, onElementUpdated, onElementNamedChanged and
 * onElementNamedRemoved.
 */
package hms.model.data;

import hms.ParamValue;

/**
 * Listens for specific changes in a precipitation element and fires off
 * information to the container group, if it exists.
 *
 */
class ElementListener extends SeriesGroup
{
	private ElementGroup group;
	/**
	 * owner is kept after detach; only group is cleared.
	 */
	final ElementGroup owner;

	public ElementListener(ElementGroup o, ElementGroup g, Gage2 e)
	{
		super(e);
        owner = o;
		group = g;
	}

	@Override
	public void detach()
	{
		super.detach();
		// Once group is null, each callback below throws NullPointerException, which is caught, so
		// events arriving after detach are dropped.
		group = null;
	}

	@Override
	public void onCreated(ParamValue p)
	{
		try { group.onElementChanged((Gage2) element); }
        catch(NullPointerException npe) { }
	}

	@Override
	public void onRemoved(ParamValue p)
	{
		try { group.onElementUpdated((Gage2) element); }
        catch(NullPointerException npe) { }
	}

	@Override
	public void addItem(Gage s)
	{
		try 
        {
            Gage2 e = (Gage2) element;
            group.onElementNamedChanged(e.getName()); 
        }
        catch(NullPointerException npe) { }
	}

	@Override
	public void clearAll()
	{
		try
        {
            Gage2 e = (Gage2) element;
            group.onElementNamedRemoved(e.getName());
        }
        catch(NullPointerException npe) { }
	}
}
