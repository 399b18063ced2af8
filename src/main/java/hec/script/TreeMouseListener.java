package hec.script;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A right click selects the node under the mouse and shows the folder or the script menu; a
 * double click on a script opens it for editing.
 */
final class TreeMouseListener extends MouseAdapter {
    final AbstractScriptEditor editor;

    TreeMouseListener(AbstractScriptEditor ase) {
        this.editor = ase;
    }

    public void mousePressed(MouseEvent e) {
        TreePath path = this.editor.tree.getPathForLocation(e.getX(), e.getY());
        if (path == null) return;
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            this.editor.tree.setSelectionPath(path);
            if (node.isLeaf()) this.editor.showNodePopup(e, node.toString());
            else this.editor.showFolderPopup(e, node.toString());
        }
        else if (e.getClickCount() == 2 && node.isLeaf()) {
            this.editor.selectNode(path);
        }
    }
}
