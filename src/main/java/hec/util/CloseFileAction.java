package hec.util;

import hec.gui.CallActionListener;

/**
 * Closes the editor, after the changes are saved if the user wants.
 */
final class CloseFileAction extends CallActionListener {
	CloseFileAction(GeneralTableEditor editor) {
		super(() -> editor.cancelButton());
	}
}
