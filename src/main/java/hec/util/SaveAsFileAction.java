package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the table to a file the user chooses.
 */
final class SaveAsFileAction implements ActionListener {
	final GeneralTableEditor editor;

	SaveAsFileAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.save(true);
	}
}
