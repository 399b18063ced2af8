/*
 * Action listener that calls pasteTreeNode on the script editor given at construction, for any
 * action event, ignoring the event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the paste script command.
 */

final class PasteScriptListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 PasteScriptListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
	  editor.pasteTreeNode();
	 }

	}
