/*
 * Action listener that calls cutTreeNode on the script editor given at construction, for any
 * action event, ignoring the event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the cut script command.
 */
final class CutScriptListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 CutScriptListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
	  editor.cutTreeNode();
	 }
	}
