package hec.dssgui;

import javax.swing.SwingWorker;

/**
 * Builds the catalog of a large file off the event thread, then shows it in the pathname table.
 * Whether user data is included is read from the owner's _createCatalog.
 */
final class CatalogBuildTask extends SwingWorker
{
	final ListSelection owner;

	CatalogBuildTask(ListSelection owner)
	{
		this.owner = owner;
	}

	@Override
	public String[] doInBackground()
	{
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
		return owner.catalogFile(owner._createCatalog);
	}

	@Override
	protected void done()
	{
		String[] paths = new String[0];
		try {
			paths = (String[]) get();
		}
		catch (Exception e) {
			System.out.println("Catalog not built: " + e);
		}
		owner._selectionAndFilterPanel.setPathnameList(paths, owner._dataManager);
		owner.pathnameListUpdated();
	}
}
