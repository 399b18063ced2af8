package hms.model;

/**
 * Marks an element as being computed for the time of a basin compute; release ends it. The
 * element's listeners hear of both. The model is the basin being computed.
 */
public class ElementLock
{
	private ComputeControl element;

	public ElementLock(ComputeControl element, BaseModel model)
	{
		this.element = element;
		element.setComputing(true);
	}

	/** Ends the compute of the element; may be called more than once. */
	public void release()
	{
		if (element != null) {
			element.setComputing(false);
			element = null;
		}
	}
}
