/*
 * Maps the editor toolbar's command IDs to editor actions: 2 saves, 4 saves and then tests, 8
 * loads the tree's selected script, and 256 passes it to the external editor launcher. Every other
 * ID is ignored.
 */
package hec.script;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class ToolbarButtonListener implements ButtonCmdPanelListener {
    final AbstractScriptEditor editor;

    ToolbarButtonListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void buttonCmdActionPerformed(ActionEvent event) {
        switch (event.getID()) {
        case 2:
            this.editor.saveScript();
            break;
        case 4:
            this.editor.saveScript();
            this.editor.testScript();
            break;
        case 8:
            // IDs 8 and 256 both pass the tree's current selection path, which JTree returns as
            // null when nothing is selected.
            this.editor.loadScript(this.editor.tree.getSelectionPath());
            break;
        case 256:
            this.editor.launchExternalEditor(this.editor.tree.getSelectionPath());
            break;
        }
    }
}
