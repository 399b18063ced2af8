package hec.event;

import java.util.EventListener;

/**
 * Told when an attribute is added to or removed from a drawing attribute set.
 */
public interface AttributeAddRemoveListener extends EventListener
{
	public void attributeAdded(String attribute, Object source);

	public void attributeRemoved(String attribute, Object source);
}
