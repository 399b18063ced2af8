/*
 * Action listener that calls noOp on the script editor given at construction, for any action
 * event, ignoring the event itself.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that reloads the script editor.
 */
final class EditorReloadListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 EditorReloadListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
	  editor.noOp();
	 }
	}
