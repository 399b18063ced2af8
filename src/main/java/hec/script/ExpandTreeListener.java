/*
 * Expands the editor's script tree by calling expandTree with true on any action;
 * CollapseTreeListener passes false.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExpandTreeListener implements ActionListener {
    final AbstractScriptEditor editor;

    ExpandTreeListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void actionPerformed(ActionEvent e) {
        this.editor.expandTree(true);
    }
}
