/*
 * Listener that registers itself on a gradation curve when it is constructed and can unregister
 * later.
 */
package hms.model.basin.sediment;

public class ParameterListener
{
	protected GradationCurve owner;
	public ParameterListener( GradationCurve owner )
	{
		this.owner = owner;
		this.owner.addListener( this );
	}
	
	/**
	 * Nulling owner makes any repeated call a no-op.
	 */
	public void detach()
	{
		if ( owner != null )
		{
			owner.removeListener( this );
			owner = null;
		}
	}
	
	public void onUpdate()
	{ /* stub method */ }
	
	public void onNameChanged( String newValue )
	{ /* stub method */ }
}
