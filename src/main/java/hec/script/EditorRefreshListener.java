/*
 * Action listener that calls changeFont on the script editor given at construction, for any action
 * event, ignoring the event itself.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that refreshes the script editor.
 */
final class EditorRefreshListener implements ActionListener{
 	 final AbstractScriptEditor editor;

	 EditorRefreshListener(AbstractScriptEditor scriptEditor) {
	  editor = scriptEditor;
	 }

	 public void actionPerformed(ActionEvent e) {
	  editor.changeFont();
	 }
}
