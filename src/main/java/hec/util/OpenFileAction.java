package hec.util;

import hec.gui.CallActionListener;

/**
 * Opens a file, after the changes are saved if the user wants.
 */
final class OpenFileAction extends CallActionListener {
	OpenFileAction(GeneralTableEditor editor) {
		super(() -> editor.openFile());
	}
}
