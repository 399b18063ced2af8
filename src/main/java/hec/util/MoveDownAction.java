/*
 * Passes a menu action to the editor's moveRowDown, swapping the selected row with the next unless
 * it is last.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownAction implements ActionListener {
	final GeneralTableEditor editor;

	MoveDownAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.moveRowDown();
	}
}
