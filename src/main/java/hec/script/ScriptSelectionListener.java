/*
 * Forwards every action event to the editor's selectScript, passing the path currently selected in
 * the editor's tree, which may be null when nothing is selected.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScriptSelectionListener
implements ActionListener {
    final AbstractScriptEditor editor;

    ScriptSelectionListener(AbstractScriptEditor abstractScriptEditor) {
        this.editor = abstractScriptEditor;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.editor.selectScript(this.editor.tree.getSelectionPath());
    }
}
