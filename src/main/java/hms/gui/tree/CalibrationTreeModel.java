package hms.gui.tree;

import hms.model.ModelManager;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model that stores an edited value directly as the node's user object.
 */
public class CalibrationTreeModel extends DefaultTreeModel {
    ModelManager model;
    public CalibrationTreeModel(TreeNode root, ModelManager model) {
        super(root);
        this.model = model;
    }
    /**
     * Every node edited here must be a ProjectTreeNode; any other node type fails the cast.
     */
    public void  valueForPathChanged(TreePath path, Object newValue) {
        ProjectTreeNode node = (ProjectTreeNode) path.getLastPathComponent();
        node.setUserObject(newValue);
        nodeChanged(node);
    }
}
