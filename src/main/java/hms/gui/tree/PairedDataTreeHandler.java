package hms.gui.tree;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.GridDataSet;
import hms.model.data.PairedDataTable;

/**
 * Keeps the paired data nodes of the project tree in step with the paired data manager: tables
 * added, removed and renamed. Events after dispose are dropped.
 */
public class PairedDataTreeHandler extends GridDataSet
{
	ModelTreePane delegate;

	public PairedDataTreeHandler(DataCatalog owner, ModelTreePane observer)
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
	public void addItem(DssRecord record)
	{
		try {
			PairedDataTable table = (PairedDataTable)record;
			delegate.addPairedNodes(table.getName(), table.getType());
		} catch (NullPointerException ignoreEx) {}
	}

	@Override
	public void removeItem(DssRecord record)
	{
		try {
			PairedDataTable table = (PairedDataTable)record;
			delegate.removePairedNodes(table.getName(), table.getType());
		} catch (NullPointerException ignoreEx) {}
	}

	@Override
	public void addNamedItem(String oldName, DssRecord record)
	{
		try {
			PairedDataTable table = (PairedDataTable)record;
			delegate.addPairedTypedNodes(oldName, table.getName(), table.getType());
		} catch (NullPointerException ignoreEx) {}
	}
}
