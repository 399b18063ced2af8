/*
 * Tree of analysis items whose model, cell renderer, root node and drag-and-drop transfer handler
 * come from the factory methods overridden here. A double-click on an analysis node opens its
 * manager in the browser frame, and a double-click away from any row clears the content tree.
 * updateContentTree fills the shared content tree from a node's content nodes, and the node
 * decides whether that tree is expanded.
 */
package com.ixnebex.ui;

import com.ixnebex.client.AnalysisItemTransferHandler;
import com.ixnebex.client.Browser;
import com.ixnebex.client.MapWindow;
import com.ixnebex.model.Manager;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Browser tree that shows analysis items and their content.
 */
public class AnalysisTree extends AbstractBrowserTree {

    /**
     * Constructor
     * @param rootNode 
     */
    public AnalysisTree(TreeNode rootNode, ContentTree contentTree) {
        super(contentTree, rootNode);
    }

    public String getToolTipText(MouseEvent me) {
        // Holding Alt, Ctrl and Shift together swaps the tooltip for the class of the node under
        // the pointer, as "Object=class ...".
        if (me.isAltDown() && me.isControlDown() && me.isShiftDown()) {
            TreePath path = getPathForLocation(me.getX(), me.getY());

            // A point outside any row yields no path, so the normal tooltip is used.
            if (path != null) {
                Object leaf = path.getLastPathComponent();
                return "Object=" + leaf.getClass();
            }
        }
        return (super.getToolTipText());
    }

    /*
     * Display the manager of the double-clicked analysis node.
     */
    protected void doubleClickAction(MouseEvent me) {
        TreePath path = this.getPathForLocation(me.getX(), me.getY());
        //clear out the content tree if nothing  selected
        if (path == null) {
            _contentTree.clear();
            return;
        }
        TreeNode node = (TreeNode) path.getLastPathComponent();
        //only analysis nodes have a manager to display
        if (!(node instanceof AnalysisNode)) {
            return;
        }
        //see if manager can be loaded
        Manager manager = ((AnalysisNode) node).getManager();
        if (manager == null) {
            return;
        }
        //display the manager
        Browser.getBrowserFrame().displayManager(manager);
    }

    protected void updateContentTree(HasContentNode node) {
        // A node is still required to be non-null, since it is used without a check.
        if (_contentTree == null)
            return;
        List list = node.getContentNodes();
        // Container nodes return true from shouldExpandContentTree, so their children are shown
        // expanded.
        _contentTree.setContentNodes(list, node.shouldExpandContentTree());
    }

    protected TreeModel createModel(TreeNode rootNode) {
        return new AnalysisTreeModel(this, rootNode, false);
    }

    protected TreeCellRenderer createCellRenderer() {
        return new AnalysisTreeCellRenderer(this);
    }

    protected TreeNode createRootNode() {
        // The root holds an empty string as its user object.
        return new DefaultMutableTreeNode("");
    }

    /**
     * Activating a map window does not change this tree.
     */
    public void mapWindowActivated(MapWindow mapWindow) {

    }

    protected TransferHandler createTransferHandler(AbstractBrowserTree browser) {
        return new AnalysisItemTransferHandler((AnalysisTree) browser);
    }

}
