package hec.client;

/**
 * This runnable requests focus for the text field of the dialog.
 */
final class FocusRequestTask implements Runnable {
	final WorkspaceWindowAdapter searchPanelHolder;
	
	FocusRequestTask(WorkspaceWindowAdapter searchPanelHolder) {
		super();
		
		this.searchPanelHolder = searchPanelHolder;
	}
	
	public void run() {
		// The text field is reached through the adapter's workspace dialog at run time, not at
		// construction.
		searchPanelHolder.workspaceDialog.textField.requestFocus();
	}
}
