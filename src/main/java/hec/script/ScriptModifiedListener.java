/*
 * Marks the editor's script as modified on any text insertion or removal; attribute-only changes
 * reported through changedUpdate leave the flag unchanged.
 */
package hec.script;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ScriptModifiedListener implements DocumentListener {
	AbstractScriptEditor editor;

	ScriptModifiedListener(AbstractScriptEditor editor) {
		this.editor = editor;
	}

	public void changedUpdate(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
		editor._scriptModified = true;
	}

	public void removeUpdate(DocumentEvent e) {
		editor._scriptModified = true;
	}
}
