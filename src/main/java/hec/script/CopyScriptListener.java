/*
 * Action listener that calls copyTreeNode on the script editor given at construction, for any
 * action event, ignoring the event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the copy script command.
 */

final class CopyScriptListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 CopyScriptListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
	   editor.copyTreeNode();
	 }

	}
