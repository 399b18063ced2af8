package hms.gui.tree;

import hms.model.basin.BasinAdapter;
import hms.model.basin.BasinElement2;
import hms.model.basin.ReservoirRouteBase;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.HydraulicElement;

/**
 * Watches one reservoir of the open basin model and has the tree rebuild the reservoir's
 * structure nodes when its routing component or one of its outlet structures changes.
 */
class BasinEntry extends BasinAdapter
{
	private ModelTreePane tree;

	BasinEntry(ModelTreePane tree, RoutingReach reservoir)
	{
		super(reservoir);
		this.tree = tree;
	}

	public void dispose()
	{
		detach();
		tree = null;
	}

	@Override
	public void onElementChanged(ReservoirRouteBase component)
	{
		refresh();
	}

	@Override
	public void onElementRemoved(ReservoirRouteBase component)
	{
		refresh();
	}

	@Override
	public void onHydraulicsChanged(HydraulicElement structure)
	{
		refresh();
	}

	private void refresh()
	{
		if (tree != null && getElement() != null)
			tree.selectDepthArea((BasinElement2) getElement());
	}
}
