/*
 * Reacts to each selection change in the editor's script tree. If a script being edited has
 * unsaved changes, the user is asked to confirm; declining selects the old path again. Otherwise
 * the status line shows the new path, a leaf is loaded as a script, and a folder clears the form
 * and enables New and Import only where scripts may be added. A cleared selection resets the
 * editor to an empty, disabled form.
 */
package hec.script;

import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.util.RMAIO;

final class ScriptTreeSelectionListener implements TreeSelectionListener {
    final AbstractScriptEditor editor;

    ScriptTreeSelectionListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreeNode node = (TreeNode) e.getPath()
                .getLastPathComponent();
        if (this.editor._editScript && !this.editor._resetingPath && this.editor._scriptModified) {
            int ret = JOptionPane.showConfirmDialog(this.editor,
                    "Changes will be lost to new Script.\nContinue?",
                    "Confirm selection", JOptionPane.YES_NO_OPTION);
            if (ret == JOptionPane.NO_OPTION) {
                // The flag is set before setSelectionPath so that the nested valueChanged call
                // skips both the prompt and the loading; that nested call clears the flag at its
                // end.
                this.editor._resetingPath = true;
                this.editor.tree.setSelectionPath(e.getOldLeadSelectionPath());
                return;
            }
        }
        if (!this.editor._resetingPath) {
            TreePath path = e.getNewLeadSelectionPath();
            // A null new lead path means the selection was cleared.
            if (path == null) {
                this.editor.setEditScript(false);
                this.editor.clearForm();
                this.editor.setEditPanelEnabled(false);
                this.editor.setMenusState(true);
                return;
            }
            this.editor.setEditScript(false);
            // For example, the path text "[Scripts, Tools, run]" loses its brackets and has each
            // ", " turned into "/", giving "Scripts/Tools/run".
            String s = path.toString();
            s = s.substring(1, s.length() - 1);
            s = RMAIO.replace(s, ", ", "/");
            this.editor._statusLine.setText(s);
            // Menus and the edit panel are disabled before loadScript runs.
            if (node.isLeaf()) {
                this.editor.setMenusState(false);
                this.editor.setEditPanelEnabled(false);
                this.editor.loadScript(path);
            } else {
                this.editor.clearForm();
                this.editor.setEditPanelEnabled(false);
                this.editor.setMenusState(true);
                // Whether a folder accepts scripts is decided from node.toString(), the folder's
                // displayed name.
                boolean editable = this.editor.canAddScriptsTo(node.toString());
                this.editor._newMenuItem.setEnabled(editable);
                this.editor._importMenuItem.setEnabled(editable);
            }
        }
        // The flag is cleared on every pass, so one reset suppresses only the single event it
        // triggers.
        this.editor._resetingPath = false;
    }
}
