package hec.event;

/**
 * Told when objects are added to, removed from or changed in a data list.
 */
public interface DataListListener
{
	public void dataListChanged(DataListEvent event);
}
