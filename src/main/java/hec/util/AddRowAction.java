/*
 * Forwards a menu action event to the editor's addRow, which appends an empty row and selects it.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddRowAction implements ActionListener {
	final GeneralTableEditor editor;

	AddRowAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.addRow();
	}
}
