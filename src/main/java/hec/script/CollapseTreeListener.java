/*
 * Collapses the editor's script tree by calling expandTree with false on any action;
 * ExpandTreeListener passes true.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CollapseTreeListener implements ActionListener {
    final AbstractScriptEditor editor;

    CollapseTreeListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void actionPerformed(ActionEvent e) {
        this.editor.expandTree(false);
    }
}
