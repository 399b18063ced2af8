package hec.event;

import java.util.EventListener;

/**
 * Told when an attribute of a drawing attribute set is shown or hidden.
 */
public interface AttributeChangedListener extends EventListener
{
	public void attributeChanged(String attributeSet, String attribute, boolean shown);
}
