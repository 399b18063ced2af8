/*
 * Routes each action event to the shared editor's cutTreeNode call; the event's own details go
 * unused.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CutActionListener implements ActionListener {
	AbstractScriptEditor editor;

	CutActionListener(AbstractScriptEditor editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent e) {
		editor.cutTreeNode();
	}
}
