/*
 * Passes a menu action to the editor's moveRowUp, swapping the selected row with the previous
 * unless it is first.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpAction implements ActionListener {
	final GeneralTableEditor editor;

	MoveUpAction(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.moveRowUp();
	}
}
