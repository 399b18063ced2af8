package hec.util;

import hec.gui.CallActionListener;

/**
 * Starts a new file, after the changes are saved if the user wants.
 */
final class NewFileAction extends CallActionListener {
	NewFileAction(GeneralTableEditor editor) {
		super(() -> editor.newFile());
	}
}
