package hms.model.data;

/**
 * Established to communicate changes in the array list of elements
 * in an element group.
 *
 */
public class GroupListener
{
	/**
	 * Becomes null after detach.
	 */
	protected ElementGroup group;

	/**
	 * Default Constructor.
	 */
	public GroupListener(ElementGroup g)
	{
		group = g;
		// Registration happens in the constructor. ElementGroup.dispose detaches every registered
		// listener.
		group.addListener(this);
	}

	/**
	 * Deregistration from group.
	 */
	public void detach()
	{
		// The first call deregisters. Later calls fail on the null group and are ignored.
		try
		{
			group.removeListener(this);
			group = null;
		}
		catch(NullPointerException npe)
		{
		}
	}

	/**
	 * Informs when an element is added.
	 */
	public void onElementAdded(Gage2 e)
	{
	}

	/**
	 * Informs when an element is renamed.
	 */
	public void onElementRenamed(String o, String n)
	{
	}

	/**
	 * Informs when an element is removed.
	 */
	public void onElementRemoved(Gage2 e)
	{
	}

	/**
	 * Informs when an element is modified.
	 */
	public void onElementModified(Gage2 e)
	{
	}

	/**
	 * Informs when an element is updated.
	 */
	public void onElementUpdated(Gage2 e)
	{
	}

	/**
	 * Informs when an element changes.
	 */
	public void onElementChanged(Gage2 e)
	{
	}

	/**
	 * Informs when a named element changes.
	 */
	public void onElementNamedChanged(Gage2 e)
	{
	}
}
