package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the editor, after the changes are saved if the user wants.
 */
final class CloseFileAction implements ActionListener {
	final GeneralTableEditor editor;

	CloseFileAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.cancelButton();
	}
}
