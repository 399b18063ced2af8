package hec.dssgui;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * Copies records from the second data manager in the background and
 * reports the outcome to the user.
 */
final class CopyRecordsWorker extends SwingWorker {
	// Read only fields
	final ListSelection listSelection;

	private final CombinedDataManager dataManager;
	private final Vector records;

	CopyRecordsWorker(ListSelection parent,
			CombinedDataManager targetDataManager, Vector recordsToCopy) {
		listSelection = parent;
		dataManager = targetDataManager;
		records = recordsToCopy;
	}

	/**
	 * Runs at one below normal priority (4). Any non-negative count becomes 0, so done can only
	 * tell failure from success. The message later uses records.size(), not the count.
	 */
	public Integer doInBackground() {
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
		int count = dataManager.copyRecordsInto(
				listSelection._secondDataManager,
				listSelection._secondDataManagerName, records);

		if (count < 0) {
			return new Integer(count);
		} else {
			return new Integer(0);
		}
	}

	@Override
	protected void done() {
		listSelection.setCursorDefault();
		// A severe error is checked first and goes to errorProcessing without the copy message.
		if (dataManager.checkForSevereError()) {
			listSelection._dssVueProgressBar.done(1);
			listSelection.errorProcessing();
			return;
		}
		// An exception from get leaves -1, which is reported as a failed copy.
		int count = -1;
		try {
			count = ((Integer) get()).intValue();
		} catch (Exception ignore) {
		}
		if (count < 0) {
			listSelection._dssVueProgressBar.done(1);
			JOptionPane.showMessageDialog(null, "Record copy failed.",
					listSelection._programName, JOptionPane.WARNING_MESSAGE);
			listSelection._dssVueProgressBar.setVisible(false);
			listSelection._dssVueProgressBar = null;
			return;
		}
		if (!listSelection._operationCanceled) {
			listSelection._dssVueProgressBar.done(0);

			// Inform the user how many records were copied
			String copyCountMessage = ((records.size() == 1) ? (records.size()
					+ "  record copied from " + listSelection._secondDataManagerName)
					: (records.size() + "  records copied from " + listSelection._secondDataManagerName));
			JOptionPane.showMessageDialog(null, copyCountMessage,
					listSelection._programName, JOptionPane.INFORMATION_MESSAGE);
		}
		// The bar is hidden and released whether or not the operation was canceled.
		listSelection._dssVueProgressBar.setVisible(false);
		listSelection._dssVueProgressBar = null;

		// If we copied records between two instances of this DataManager, then
		// only need to update the catalog.
		// Otherwise, we need to set the second's CatalogNeedsUpdate flag 
		if (dataManager.equals(listSelection._dataManager)) {
			listSelection.updateCatalog();
		} else {
			dataManager.setCatalogNeedsUpdate(true);
		}
	}
}
