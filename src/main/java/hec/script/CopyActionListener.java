/*
 * Routes each action event to the shared editor's copyTreeNode call; the event's own details go
 * unused.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyActionListener implements ActionListener {
	AbstractScriptEditor editor;

	CopyActionListener(AbstractScriptEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		editor.copyTreeNode();
	}
}
