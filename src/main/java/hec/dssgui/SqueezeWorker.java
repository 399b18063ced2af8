package hec.dssgui;

import javax.swing.SwingWorker;

/**
 * Squeezes the current file in the background.
 */
final class SqueezeWorker extends SwingWorker {
	// Read only fields
	final ListSelection listSelection;

	SqueezeWorker(ListSelection parent) {
		listSelection = parent;
	}

	/**
	 * Reports from the background thread itself, since done is not overridden. A canceled squeeze
	 * is not reported.
	 */
	public Object doInBackground() {
		Thread.currentThread().setPriority(3);
		int count = listSelection._dataManager.squeeze();
		// Operation 3 identifies the squeeze
		if (!listSelection._operationCanceled) {
			listSelection.operationFinished(3, count, true);
		}
		return null;
	}
}
