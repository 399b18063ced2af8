package hms.model;

/**
 * Listener of one model element (a ComputeControl); it registers itself on the element when
 * made. Every notification does nothing here; subclasses override those they need.
 */
public class BasinListener
{
	protected ComputeControl owner;

	public BasinListener(ComputeControl owner)
	{
		this.owner = owner;
		if (owner != null) owner.addListener(this);
	}

	/** Stops listening; may be called more than once. */
	public void detach()
	{
		if (owner != null) {
			owner.removeListener(this);
			owner = null;
		}
	}

	public void releaseHandler()
	{
		detach();
	}

	public void visitReset()
	{
		detach();
	}

	/** Name of the element listened to, null once detached. */
	public String getName()
	{
		return (owner == null) ? null : owner.getName();
	}

	/** The element changed; name is its current name. */
	public void onValueChanged(String name)
	{
	}

	public void computeStateChanged(boolean computing)
	{
	}
}
