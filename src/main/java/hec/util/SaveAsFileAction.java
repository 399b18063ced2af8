package hec.util;

import hec.gui.CallActionListener;

/**
 * Saves the table to a file the user chooses.
 */
final class SaveAsFileAction extends CallActionListener {
	SaveAsFileAction(GeneralTableEditor editor) {
		super(() -> editor.save(true));
	}
}
