package hec.io;

/**
 * Run after the file dialog is activated: puts the focus in its file name field.
 */
final class RmiFileDialogActivator implements Runnable {
	final RmiFileDialogWindowListener listener;

	RmiFileDialogActivator(RmiFileDialogWindowListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.dialog.fileNameField.requestFocusInWindow();
	}
}
