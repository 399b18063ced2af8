package hec.dssgui;

/**
 * Copies the whole file into the second data manager and reports the outcome.
 */
final class CopyFileTask implements Runnable {
	// Read only fields
	final ListSelection listSelection;

	CopyFileTask(ListSelection parent) {
		listSelection = parent;
	}

	public void run() {
		// Fixed priority 3, below normal (5).
		Thread.currentThread().setPriority(3);
		listSelection._dataManager.setMessageLevel(2);
		int returnCode = listSelection._dataManager.copyFile(listSelection._secondDataManager,
				listSelection._secondDataManagerName);
		// Set back to 4 afterwards, not to whatever level was in effect before the copy.
		listSelection._dataManager.setMessageLevel(4);

		// Operation 2 identifies the file copy
		if (listSelection._operationCanceled) {
			listSelection.operationCanceled(2, false, returnCode);
		} else {
			listSelection.operationFinished(2, returnCode, true);
		}

		// Error processing runs after the finished or canceled report.
		if (returnCode < 0 || listSelection._dataManager.checkForSevereError()) {
			listSelection.errorProcessing();
		}

		// The second data manager's done is called on every path, including failure.
		if (listSelection._secondDataManager != null) {
			listSelection._secondDataManager.done();
		}
	}
}
