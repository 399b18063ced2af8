/*
 * Action listener that calls saveScript on the script editor given at construction, for any action
 * event, ignoring the event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that saves in the script editor.
 */
final class EditorSaveListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 EditorSaveListener(AbstractScriptEditor scriptEditor){
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e){
	  editor.saveScript();
	 }
	}
