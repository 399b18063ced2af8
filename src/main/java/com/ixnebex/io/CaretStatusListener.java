/*
 * Shows the caret's 1-based line and column in the console window's position label each time the
 * caret moves, and blanks the label if the lookup throws.
 */
package com.ixnebex.io;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class CaretStatusListener implements CaretListener {
	final ConsoleTextPanel textPanel;

	CaretStatusListener(ConsoleTextPanel consoleTextPanel) {
		this.textPanel = consoleTextPanel;
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		try {
			int pos = textPanel.getTextArea().getCaretPosition();
			int line = textPanel.getTextArea().getLineOfOffset(pos);
			int lineOffset = textPanel.getTextArea().getLineStartOffset(line);
			// Column is the distance from the line start; a caret at offset 15 on a line starting
			// at 10 on line index 2 shows "3:6".
			int col = pos - lineOffset;
			textPanel.consoleWindow.positionLabel.setText(String.valueOf(line + 1) + ":" + (col + 1));
		} catch (Exception ex) {
			System.out.println(ex);
			textPanel.consoleWindow.positionLabel.setText("");
		}
	}
}
