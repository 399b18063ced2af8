/*
 * A base observer of a DataFile. The constructor registers it with addObserver and detach
 * unregisters it, while every event callback has an empty body.
 */
package hms.model.optimization;

public class ModelObserver
{
	protected DataFile	model;

	/*** ModelObserver Constructor
	  ***/

	 
	public ModelObserver( DataFile aModel )
	{
	    model = null;
	    model = aModel;
	    model.addObserver(this);
	}

	/*** detach
	 ***/
	public void detach()
	{
	    try
	    {
	        // model is cleared only after removeObserver returns. A second detach call then throws
	        // on the null model, and the catch turns that call into a no-op.
	        model.removeObserver(this);
	        model = null;
	    }
	    catch( NullPointerException x)
	    {
	        // Missing Target. That's OK.
	    }
	}

	/*** onAttach
	 ***/
	 
	public void onAttach(DataEvent anEvent)
	{
	}

	public void onAdded(ModelContext anItem)
	{
	}

	public void onRemoved(ModelContext anItem)
	{
	}

	public void onChanged(ModelContext anItem)
	{
	}

	public void onSelected(ModelContext anItem)
	{
	}

	/*** onRefresh
	 ***/

	public void onRefresh(ModelContext anItem)
	{
	}

	/*** onNameChanged
	 ***/
	 
	public void onNameChanged(String aName)
	{
	    
	}

	/*** onRenamed
	 ***/
	 
	public void onRenamed(String anOldName, String aNewName)
	{
	    
	}
	
	/*** onChildAdded
	 ***/
	 
	public void onChildAdded(ModelContext aModel, OptimizeBase anItem)
	{	    
	}

	/*** onChildRemoved
	 ***/
	 
	public void onChildRemoved(ModelContext aModel, OptimizeBase anItem)
	{
	    
	}

	/*** onChildChanged
	 ***/

	public void onChildChanged(ModelContext aModel, OptimizeBase anItem)
	{
	    
	}
}
