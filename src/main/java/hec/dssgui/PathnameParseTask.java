package hec.dssgui;

import javax.swing.SwingWorker;

/**
 * Shows a long pathname list again in a new table view: the list is taken off the current table
 * in the background, then the new table is filled and the callback told on the event thread.
 */
final class PathnameParseTask extends SwingWorker
{
	final ListSelection owner;
	private final ListSelection callback;
	private final boolean removeSearchString;

	PathnameParseTask(ListSelection owner, ListSelection callback, boolean removeSearchString)
	{
		this.owner = owner;
		this.callback = callback;
		this.removeSearchString = removeSearchString;
	}

	@Override
	public String[] doInBackground()
	{
		String[] list = owner._selectionAndFilterPanel.getPathnameList();
		return (list == null) ? new String[0] : (String[]) list.clone();
	}

	@Override
	protected void done()
	{
		String[] paths = new String[0];
		try {
			paths = (String[]) get();
		}
		catch (Exception e) {
			System.out.println("Pathnames not parsed: " + e);
		}
		owner.newPathTable(removeSearchString);
		owner._selectionAndFilterPanel.setPathnameList(paths, owner._dataManager);
		callback.pathnameListUpdated();
	}
}
