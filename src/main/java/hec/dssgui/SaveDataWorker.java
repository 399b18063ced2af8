package hec.dssgui;

import java.util.Vector;

import javax.swing.SwingWorker;

/**
 * Writes many data containers in the background (the progress bar follows the main window's
 * write status) and reports the save as operation 5.
 */
final class SaveDataWorker extends SwingWorker
{
	final ListSelection listSelection;
	private final Vector containers;

	SaveDataWorker(ListSelection parent, Vector containers, boolean overwrite)
	{
		listSelection = parent;
		this.containers = containers;
	}

	@Override
	public Integer doInBackground()
	{
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
		return Integer.valueOf(listSelection.saveData(containers));
	}

	@Override
	protected void done()
	{
		int status = -1;
		try {
			status = ((Integer) get()).intValue();
		}
		catch (Exception ignore) {
		}
		listSelection.operationFinished(5, status, true);
	}
}
