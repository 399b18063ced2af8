package hec.script;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * When the tree gets focus, the menus follow its selection: folder actions for a folder or no
 * selection, script actions for a script.
 */
final class TreeFocusListener extends FocusAdapter {
    final AbstractScriptEditor editor;

    TreeFocusListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void focusGained(FocusEvent e) {
        TreePath path = this.editor.tree.getSelectionPath();
        this.editor.setMenusState(path == null || !((TreeNode) path.getLastPathComponent()).isLeaf());
    }
}
