package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the table to its file.
 */
final class SaveFileAction implements ActionListener {
	final GeneralTableEditor editor;

	SaveFileAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.save(false);
	}
}
