/*
 * Copies records off the event thread in doInBackground, one source manager at a time into the
 * owner's second data manager, and reports on the event thread in done(). The owner's
 * _operationCanceled flag is checked before each source, so a cancel stops between sources, not
 * within one. done() resets the cursor, finishes the progress bar and shows an error, failure or
 * count message; unless a severe error was found, it also marks the destination's catalog for
 * update.
 */
package hec.dssgui;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Copies the selected records of one or more files into the second file in the background and
 * reports the outcome. managers.get(i) is the manager of the file whose records are the vector
 * pathnames.get(i).
 */
final class CopyRecordsToWorker extends SwingWorker
{
	final ListSelection listSelection;
	private final Vector managers;
	private final Vector pathnames;
	/**
	 * Used only in the message; the worker does not count the copied records itself.
	 */
	private final int numberRecords;

	CopyRecordsToWorker(ListSelection parent, Vector managers, Vector pathnames, int numberRecords)
	{
		listSelection = parent;
		this.managers = managers;
		this.pathnames = pathnames;
		this.numberRecords = numberRecords;
	}

	@Override
	public Integer doInBackground()
	{
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
		CombinedDataManager destination = listSelection._secondDataManager;
		for (int i = 0; i < managers.size(); i++) {
			if (listSelection._operationCanceled)
				break;
			CombinedDataManager source = (CombinedDataManager) managers.get(i);
			// A negative count or a severe error on the source ends the whole copy with -1 and
			// skips the remaining sources.
			int count = destination.copyRecordsInto(source, source.DSSFileName(), (Vector) pathnames.get(i));
			if (count < 0 || source.checkForSevereError())
				return Integer.valueOf(-1);
		}
		return Integer.valueOf(0);
	}

	@Override
	protected void done()
	{
		listSelection.setCursorDefault();
		// Stays -1 if get() throws, as when the background work failed, so that case is reported
		// as a failure.
		int status = -1;
		try {
			status = ((Integer) get()).intValue();
		}
		catch (Exception ignore) {
		}
		DssVueProgressBar bar = listSelection._dssVueProgressBar;
		// A severe error on the destination is checked first and handed to the owner's error
		// processing, skipping the messages and the catalog update.
		if (listSelection._secondDataManager.checkForSevereError()) {
			if (bar != null)
				bar.done(1);
			listSelection._dssVueProgressBar = null;
			listSelection.errorProcessing();
			return;
		}
		if (status < 0) {
			if (bar != null)
				bar.done(1);
			JOptionPane.showMessageDialog(null, "Record copy failed.",
					listSelection._programName, JOptionPane.WARNING_MESSAGE);
		}
		else if (!listSelection._operationCanceled) {
			if (bar != null)
				bar.done(0);
			// A count of 1 gives "1  record copied to" and the second file's name; any other count
			// uses "records".
			String message = numberRecords + ((numberRecords == 1) ? "  record copied to " : "  records copied to ")
					+ listSelection._secondDataManagerName;
			JOptionPane.showMessageDialog(null, message, listSelection._programName,
					JOptionPane.INFORMATION_MESSAGE);
		}
		if (bar != null)
			bar.setVisible(false);
		listSelection._dssVueProgressBar = null;
		listSelection._secondDataManager.setCatalogNeedsUpdate(true);
	}
}
