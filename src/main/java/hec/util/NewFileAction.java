package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts a new file, after the changes are saved if the user wants.
 */
final class NewFileAction implements ActionListener {
	final GeneralTableEditor editor;

	NewFileAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.newFile();
	}
}
