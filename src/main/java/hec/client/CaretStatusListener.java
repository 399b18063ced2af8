/*
 * Keeps the editor's status panel in step with the caret: on each caret move it shows the
 * one-based line and column, then the formatted selection bounds, all read from the shared text
 * area.
 */
package hec.client;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Listens for caret changes in the text area. Displays information in the
 * status area if it has one.
 */

final class CaretStatusListener implements CaretListener {
	final TextEditorPanel2 textEditor;
	
	CaretStatusListener(TextEditorPanel2 textEditor) {
		super();
		
		this.textEditor = textEditor;
	}
	
	/**
	 * Caret Event handler.
	 */
	public void caretUpdate(CaretEvent e) {
		try {
			int offset = textEditor._txtArea.getCaretPosition();
			int row = textEditor._txtArea.getLineOfOffset(offset);
			// Column is the offset minus the start of its line, so offset 25 on row 2, where that
			// row starts at 20, is shown as 3:6 once both are made one-based.
			int col = offset - textEditor._txtArea.getLineStartOffset(row);
			textEditor.statusPanel.lineLabel.setText(String.valueOf((row+1))+":"+String.valueOf(col+1));
		} catch (Exception ex) {
			System.out.println(ex);
			textEditor.statusPanel.lineLabel.setText("");
		}
		
		int start = textEditor._txtArea.getSelectionStart();
		int end = textEditor._txtArea.getSelectionEnd();
		if (start > -1 && end > -1)
			textEditor.statusPanel.selectionLabel.setText(textEditor.formatOffset(start) + ".." + textEditor.formatOffset(end));
		else
			textEditor.statusPanel.selectionLabel.setText("");
	}
}
