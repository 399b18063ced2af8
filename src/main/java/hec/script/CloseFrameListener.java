/*
 * Forwards every action event to the editor's closeFrame method, ignoring the event itself, so it
 * can back any close button or menu item.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseFrameListener
implements ActionListener {
    final AbstractScriptEditor editor;

    CloseFrameListener(AbstractScriptEditor abstractScriptEditor) {
        this.editor = abstractScriptEditor;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.editor.closeFrame();
    }
}
