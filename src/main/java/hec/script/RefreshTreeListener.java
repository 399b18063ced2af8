/*
 * Calls refreshTree on the editor for each action event, without reading the event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshTreeListener implements ActionListener {
    final AbstractScriptEditor editor;

    RefreshTreeListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void actionPerformed(ActionEvent e) {
        this.editor.refreshTree();
    }
}
