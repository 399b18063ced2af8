/*
 * Hands a menu action event to the editor's deleteRows, removing every selected row and marking
 * the data changed.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteRowsAction implements ActionListener {
	final GeneralTableEditor editor;

	DeleteRowsAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.deleteRows();
	}
}
