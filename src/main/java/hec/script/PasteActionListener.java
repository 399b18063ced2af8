/*
 * Routes each action event to the shared editor's pasteTreeNode call; the event's own details go
 * unused.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasteActionListener implements ActionListener {
	AbstractScriptEditor editor;

	PasteActionListener(AbstractScriptEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		editor.pasteTreeNode();
	}
}
