/*
 * A registration that detach removes from its SedimentRoute; when there is no source, the caught
 * NullPointerException makes detach do nothing.
 */
package hms.model.basin.sediment;

public class ListenerRegistration
{
    private SedimentRoute source;

    public void detach()
    {
    	try
    	{  source.removeListener(this);
    	   source = null;
    	}
    	catch (NullPointerException npe) { }
    }
} // End of ListenerRegistration class.
