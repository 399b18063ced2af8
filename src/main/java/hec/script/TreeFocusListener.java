package hec.script;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * When the tree gets focus, the menus follow its selection: folder actions for a folder or no
 * selection, script actions for a script. A script being written (a new one in the selected folder,
 * or one opened for editing) keeps the menus of its form.
 */
final class TreeFocusListener extends FocusAdapter {
    final AbstractScriptEditor editor;

    TreeFocusListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void focusGained(FocusEvent e) {
        if (this.editor._saveButton.isEnabled()) return;
        TreePath path = this.editor.tree.getSelectionPath();
        this.editor.setMenusState(path == null || !((TreeNode) path.getLastPathComponent()).isLeaf());
    }
}
