package hms.model;

import hms.model.basin.CanvasElement;

/**
 * Listener of one model element (a ComputeControl); it registers itself on the element when
 * made. Every notification does nothing here; subclasses override those they need.
 */
public class BasinListener
{
	protected ComputeControl element;

	public BasinListener(ComputeControl owner)
	{
		this.element = owner;
		if (owner != null) owner.addListener(this);
	}

	/** Stops listening; may be called more than once. */
	public void detach()
	{
		if (element != null) {
			element.removeListener(this);
			element = null;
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
		return (element == null) ? null : element.getName();
	}

	/** The element listened to, null once detached. */
	public ComputeControl getElement()
	{
		return element;
	}

	/** The element changed; name is its current name. */
	public void onValueChanged(String name)
	{
	}

	public void computeStateChanged(boolean computing)
	{
	}

	/** The element was enabled or disabled (visitToggled is the same event under another name). */
	public void handleEnableChange(boolean enabled)
	{
	}

	public void visitToggled(boolean enabled)
	{
	}

	/** The element changed or moved on the map. */
	public void handleAvChange(CanvasElement location)
	{
	}
}
