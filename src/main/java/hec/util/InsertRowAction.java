/*
 * Hands a menu action to the editor's insertRow, which adds an empty row above the selection, or
 * appends one.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InsertRowAction implements ActionListener {
	final GeneralTableEditor editor;

	InsertRowAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.insertRow();
	}
}
