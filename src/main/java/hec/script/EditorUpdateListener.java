/*
 * Action listener that calls changeTabSize on the script editor given at construction, for any
 * action event, ignoring the event itself.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that updates the script editor.
 */
final class EditorUpdateListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 EditorUpdateListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
	  editor.changeTabSize();
	 }
}
