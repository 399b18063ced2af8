package hms.gui.tree;

import hms.model.data.AbstractDataHandler;
import hms.model.data.DataItem;
import hms.model.data.DataSet;

/**
 * Keeps the grid nodes of the project tree in step with the grid data manager: grids added,
 * removed and renamed. Events after dispose are dropped.
 */
public class GridTreeHandler extends AbstractDataHandler
{
	ModelTreePane delegate;

	public GridTreeHandler(DataSet owner, ModelTreePane observer)
	{
		super(owner);
		delegate = observer;
	}

	@Override
	public void detach()
	{
		super.detach();
		delegate = null;
	}

	@Override
	public void addItem(DataItem item)
	{
		try {
			delegate.addTableNodes(item.getName(), item.getParameterType());
		} catch (NullPointerException ignoreEx) {}
	}

	@Override
	public void removeItem(DataItem item)
	{
		try {
			delegate.refreshTableNodes(item.getName(), item.getParameterType());
		} catch (NullPointerException ignoreEx) {}
	}

	@Override
	public void addNamedItem(String oldName, DataItem item)
	{
		try {
			delegate.addTableTypedNodes(oldName, item.getName(), item.getParameterType());
		} catch (NullPointerException ignoreEx) {}
	}
}
