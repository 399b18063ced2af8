/*
 * Listens to a ModelManager and copies names into a DataAccessGroup target. A selected run
 * supplies both its basin and its meteorologic model name. Set events supply the new model's name,
 * and toggle or clear events blank the name with an empty string. detach clears the target, after
 * which the NullPointerException handlers swallow every event.
 */
package hms.model.optimization;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;

class ElementAdapter extends ModelListener
{
	protected DataAccessGroup target;
	final DataAccessGroup owner;

	ElementAdapter(DataAccessGroup aGroup, ModelManager aModel, 
			DataAccessGroup target)
	{
		super( aModel );
		this.owner = aGroup;
		this.target = target;
	}

	/*** detach
	  ***/
	 
	@Override
	public void detach()
	{
		// Clearing target before super.detach makes every handler a no-op from this point on.
		target = null;
		super.detach();
	}
	
	@Override
	public void selectionChanged(Run item, boolean shouldRecompute) 
    {
		try
		{
			// The target name receives the run's basin, the run name its meteorologic model.
			target.setTargetName( item.getBasin() );
			target.setRunName( item.getPrecip() );
		}
		catch( NullPointerException x)
		{
			// Missing target. :)
		}
    }
    
    @Override
    public void basinToggled(BasinModel context, boolean shouldRecompute)
    {
    	try
		{
    		target.setTargetName( "" );
		}
		catch( NullPointerException x)
		{
			// Missing target. :)
		}
    }
    
    @Override
    public void basinSet(BasinModel context)
    {
    	try
		{
    		target.setTargetName( context.getName() );
		}
		catch( NullPointerException x)
		{
			// Missing target. :)
		}
    }
    
    @Override
    public void meteorologicCleared(hms.model.precip.BasinModel context)
    {
    	try
		{
    		target.setRunName( "" );
		}
		catch( NullPointerException x)
		{
			// Missing target. :)
		}
    }

    @Override
    public void meteorologicSet(hms.model.precip.BasinModel context) 
    {
    	try
		{
    		target.setRunName( context.getName() );
		}
		catch( NullPointerException x)
		{
			// Missing target. :)
		}
    }
}
