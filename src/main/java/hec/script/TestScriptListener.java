/*
 * Forwards every action event to the editor's testScript method, ignoring the event itself, so it
 * can back any button or menu item.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TestScriptListener
implements ActionListener {
    final AbstractScriptEditor editor;

    TestScriptListener(AbstractScriptEditor abstractScriptEditor) {
        this.editor = abstractScriptEditor;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.editor.testScript();
    }
}
