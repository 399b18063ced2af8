/*
 * Empty-bodied callbacks for value, clear and label changes; a subclass overrides only those it
 * handles, and the rest are ignored.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;

public class ValueAdapter extends BasinVisitor
{
	public ValueAdapter(GagedFlowElement newHolder)
	{
		super(newHolder);
	}
	
	
	public void onValueChanged(HecDouble value)
	{
	}
	
	
	public void onValueCleared(HecDouble value)
	{
	}
	

	
	public void onLabelChanged(String name)
	{
	}
}
