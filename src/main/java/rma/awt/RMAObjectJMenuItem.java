package rma.awt;

import javax.swing.JMenuItem;

/**
 * Use this to attach an Object to a MenuItem
 *
 */
public class RMAObjectJMenuItem extends JMenuItem
{
	/**
	 * Stored as given, possibly null, and returned by getObject.
	 */
	private Object object;
	
	public RMAObjectJMenuItem(String item, Object obj)
	{
		super(item);
		object=obj;
	}
	
	public Object getObject()
	{
		return object;
	}
}
