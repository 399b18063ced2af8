package hec.util;

import hec.gui.CallActionListener;

/**
 * Saves the table to its file.
 */
final class SaveFileAction extends CallActionListener {
	SaveFileAction(GeneralTableEditor editor) {
		super(() -> editor.save(false));
	}
}
