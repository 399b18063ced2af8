/*
 * Routes the window close request to the editor's cancelButton, which offers to save unsaved
 * changes before closing.
 */
package hec.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditorWindowCloser extends WindowAdapter {
	final GeneralTableEditor editor;

	EditorWindowCloser(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void windowClosing(WindowEvent event) {
		editor.cancelButton();
	}
}
