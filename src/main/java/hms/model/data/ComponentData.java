/*
 * Holds an amount and an owning gage, plus the routing object fixed at construction.
 */
package hms.model.data;

public class ComponentData {
	public double	amount;
	public Gage2   owner;
	final ReachRouting parent;
	protected ComponentData( ReachRouting router )
	{
		super();
		parent = router;
	}
}
