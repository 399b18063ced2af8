package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the selected script after asking.
 */
final class DeleteMenuListener implements ActionListener {
    final AbstractScriptEditor editor;

    DeleteMenuListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void actionPerformed(ActionEvent e) {
        if (this.editor.tree.getSelectionPath() != null) this.editor.deleteSelectedScript(true);
    }
}
