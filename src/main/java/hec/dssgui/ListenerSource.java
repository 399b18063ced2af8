package hec.dssgui;

/**
 * Compares the first file of a main window with its second file (run on the event thread once
 * the second file is open).
 */
final class ListenerSource implements Runnable
{
	final ListSelection listSelection;
	private final ListSelection files;

	ListenerSource(ListSelection listSelection, ListSelection files)
	{
		this.listSelection = listSelection;
		this.files = files;
	}

	@Override
	public void run()
	{
		CompareFiles.compareFiles(listSelection, files.getFirstDataManager(), files.getSecondDataManager());
	}
}
