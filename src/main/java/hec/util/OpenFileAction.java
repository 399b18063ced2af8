package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a file, after the changes are saved if the user wants.
 */
final class OpenFileAction implements ActionListener {
	final GeneralTableEditor editor;

	OpenFileAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.openFile();
	}
}
