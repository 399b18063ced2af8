/*
 * Runs a record rename or duplicate on a SwingWorker background thread, then reports the outcome
 * on the event thread. doInBackground passes the source and target vectors to the data manager and
 * returns its count. done checks for a severe error, a negative count or cancellation, closes the
 * shared progress bar on ListSelection and shows a dialog. Its last step clears the record
 * selection and refreshes the catalog. done dereferences ListSelection's _dssVueProgressBar, so
 * that bar must exist before done runs.
 */
package hec.dssgui;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Renames or duplicates records in the background and reports the outcome
 * to the user.
 */
final class RenameDuplicateWorker extends SwingWorker {
	// Read only fields
	final ListSelection listSelection;

	private final int operation;

	private final CombinedDataManager dataManager;

	private final Vector sourceRecords, targetRecords;

	private final String operationName;

	RenameDuplicateWorker(ListSelection parent, int operation,
			CombinedDataManager targetDataManager, Vector sourceRecords,
			Vector targetRecords, String operationName) {
		listSelection = parent;
		this.operation = operation;
		dataManager = targetDataManager;
		this.sourceRecords = sourceRecords;
		this.targetRecords = targetRecords;
		this.operationName = operationName;
	}

	/**
	 * Lowers the worker thread's priority so the GUI stays responsive. A negative count from the
	 * manager is passed through unchanged, and done treats it as failure.
	 */
	public Integer doInBackground() {
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
		int count;

		// Operation 7 is a rename; anything else duplicates
		if (operation == 7) {
			count = dataManager.renameRecords(sourceRecords, targetRecords);
		} else {
			count = dataManager.duplicateRecords(sourceRecords, targetRecords);
		}
		return new Integer(count);
	}

	/**
	 * Runs on the event dispatch thread after doInBackground ends. On the severe-error path the
	 * progress bar is marked done(1) but is not hidden or cleared.
	 */
	@Override
	protected void done() {
		listSelection.setCursorDefault();
		if (dataManager.checkForSevereError()) {
			listSelection._dssVueProgressBar.done(1);
			listSelection.errorProcessing();
			return;
		}
		// The count starts at -1, so if get() throws (for example after a cancel or an exception
		// in the background), the failure dialog is shown.
		int count = -1;
		try {
			count = ((Integer) get()).intValue();
		} catch (Exception ignore) {
		}
		if (count < 0) {
			listSelection._dssVueProgressBar.done(1);
			JOptionPane.showMessageDialog(null, operationName + " failed.",
					listSelection._programName, JOptionPane.WARNING_MESSAGE);
			listSelection._dssVueProgressBar.setVisible(false);
			listSelection._dssVueProgressBar = null;
			return;
		}
		if (!listSelection._operationCanceled) {
			listSelection._dssVueProgressBar.done(0);

			// Inform the user how many records were renamed or duplicated
			String copyCountMessage = null;
			// The reported number is the size of targetRecords, not the count returned by the
			// manager.
			if (operation == 7) {
				copyCountMessage = targetRecords.size()
						+ "  records renamed.";
			} else {
				copyCountMessage = targetRecords.size()
						+ "  records duplicated.";
			}
			JOptionPane.showMessageDialog(null, copyCountMessage,
					listSelection._programName, JOptionPane.INFORMATION_MESSAGE);
		}
		listSelection._dssVueProgressBar.setVisible(false);
		listSelection._dssVueProgressBar = null;

		// Since we renamed or duplicated records, clear record selection and update
		// catalog
		listSelection._selectionAndFilterPanel.clearSelection();
		// Runs on every path that reaches here, whether or not the operation was canceled.
		listSelection.updateCatalog(true);
	}
}
