/*
 * Action listener that calls importScript on the script editor given at construction, for any
 * action event, ignoring the event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to import a script.
 */
final class ImportScriptListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 ImportScriptListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
	  editor.importScript();
	 }
	}
