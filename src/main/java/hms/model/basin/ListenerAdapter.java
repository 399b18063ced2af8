/*
 * Gives each visitor and change callback an empty body, so a subclass overrides only what it needs
 * and other calls do nothing.
 */
package hms.model.basin;

import hms.model.basin.channelloss.ChannelLossModel;
import hms.model.basin.sediment.SedimentManager;

public class ListenerAdapter extends BasinVisitor
{
	/**
	 * Only hands the reach to the BasinVisitor constructor.
	 */
	public ListenerAdapter(SedimentReach newHolder)
	{
		super(newHolder);
	}
	
	public void visit(hms.model.basin.reach.BasinElement element)
	{
	}
	
	public void onComponentChange(ChannelLossModel model)
	{
	}
	
	public void onSediment(SedimentManager sediment)
	{
	}
	
	public void onSedimentRemoved(SedimentManager sediment)
	{
	}
	
	public void setEnabled(boolean value)
	{
	}

	/** The reach was renamed from the first name to the second. */
	public void onValueChanged(String oldValue, String newValue)
	{
	}
}
