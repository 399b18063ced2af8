package hec.dssgui.excel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the dialog's panel when the dialog window is closing.
 */
final class ExcelDialogCloser extends WindowAdapter {
	
	/** The dialog. */
	final ExcelDialog _dialog;

	/**
	 * Instantiates a new excel dialog closer.
	 *
	 * @param dialog the dialog
	 */
	ExcelDialogCloser(ExcelDialog dialog) {
		_dialog = dialog;
	}

	/* 
	 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosing(WindowEvent event) {
		// Closing the window from its frame still closes the panel, just as the command buttons
		// do.
		_dialog.panel.close();
	}
}
