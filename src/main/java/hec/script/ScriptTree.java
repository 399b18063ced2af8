/*
 * A JTree over the given model that gives each row a tooltip and fixes its preferred viewport size
 * at 200 by 400. Folder nodes show the path that the editor's script manager returns for their
 * module path, script nodes show their ScriptIdentifier's HTML description, and empty space or
 * other nodes show no tooltip.
 */
package hec.script;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

final class ScriptTree extends JTree {
    final AbstractScriptEditor editor;

    ScriptTree(AbstractScriptEditor ase, TreeModel treeModel) {
        super(treeModel);
        this.editor = ase;
    }

    public String getToolTipText(MouseEvent event) {
        // The row is found through the editor's tree field rather than through this tree, so
        // tooltips only match the rows when both refer to the same tree.
        TreePath path = this.editor.tree.getPathForLocation(event.getX(), event
                .getY());
        if (path == null) return null;
        // The cast requires every node in the model to be a DefaultMutableTreeNode.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
                .getLastPathComponent();
        if (node instanceof AbstractScriptEditor.FolderNode) return this.editor.getScriptManager()
                .getPathFromTreePath(this.editor.getModulePath(path));
        if (node.getUserObject() instanceof ScriptIdentifier) return ((ScriptIdentifier) node
                .getUserObject()).getHtmlDescription();
        return null;
    }

    public Dimension getPreferredScrollableViewportSize() {
        Dimension d = super.getPreferredScrollableViewportSize();
        // The size is fixed no matter how many rows the tree has.
        d.width = 200;
        d.height = 400;
        return d;
    }
}
