/*
 * Does nothing unless the editor's tree has a selected path; otherwise passes that script to the
 * editor for deletion.
 */
package hec.script;

import hec.gui.CallActionListener;

/**
 * Deletes the selected script after asking.
 */
final class DeleteMenuListener extends CallActionListener {
    DeleteMenuListener(AbstractScriptEditor ase) {
        super(() -> {
            if (ase.tree.getSelectionPath() != null) ase.deleteSelectedScript(true);
        });
    }
}
