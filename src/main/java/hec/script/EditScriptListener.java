package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to edit the script of the selected tree node.
 */
final class EditScriptListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 EditScriptListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
        	// Edits the tree's current selection. The JTree selection path is null when nothing is
        	// selected.
        	editor.selectNode(editor.tree.getSelectionPath());
        }
}
