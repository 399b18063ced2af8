package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.event.MapWindowActivatedListener;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base browser tree. Subclasses supply the root, model, renderer and transfer handler. Selecting a
 * HasContentNode fills the shared ContentTree.
 */
public abstract class AbstractBrowserTree extends JTree implements MapWindowActivatedListener {
	// the local reference to the contentTree
	protected ContentTree _contentTree = null;

    private int clickCountToEdit = 2;
	
	/**
	 * The abstract factory methods run here, before subclass fields are initialized, so overrides
	 * must not depend on their own instance fields.
	 */
	public AbstractBrowserTree(ContentTree ctree, TreeNode rootNode) {
		this._contentTree = ctree;
		
		// check if we should create the root node
		if (rootNode == null) {
			rootNode = createRootNode();
		}
		
		final TreeModel model = createModel(rootNode);
		setModel(model);
		setRootVisible(false);
		// A null handler leaves drag disabled.
		TransferHandler trh = createTransferHandler(this);
		if (trh != null) {
			setDragEnabled(true);
			setTransferHandler(trh);
		}
		setCellRenderer(createCellRenderer());
		// A non-null tooltip registers the tree with the ToolTipManager, so per-node tooltips can
		// show.
		setToolTipText("");
		// add some listeners
		addListeners();
	}
	
	/**
	 * This registers with the browser frame, so Browser.getBrowserFrame() must already be
	 * available when the tree is built.
	 */
	protected void addListeners() {
		// add some mouse listeners
		addMouseListener(new BrowserTreeMouseListener(this));
		// add a selection listener
		addTreeSelectionListener(new ContentTreeSelectionListener(this));
		// set the tooltip
		setToolTipText("");
		// add a listener to the active map window
		Browser.getBrowserFrame().addMapWindowActivatedListener(this);
	}
	
	/**
	 * A null event means a selection change, so the selected node is used instead of the click
	 * location.
	 */
	protected void singleClickAction(MouseEvent e) {
		TreeNode node = null;
		// check of we should call this method with our event
        if (e == null) {
        	// we get passed null on selection changed event
        	node = getSelectedNode();
        } else {
    		TreePath path = getPathForLocation(e.getX(), e.getY());
    		// check if we are actually on a node, and not e.g. between
    		// if we are not, return
    		if (path == null) {
    			return;
    		}
    		// get the last path object = selected node
    		node = (TreeNode) path.getLastPathComponent();
        }
		// check if the node is the specific node to handle
		if (node instanceof HasContentNode) {
			// update the ContentTree
			updateContentTree((HasContentNode) node);
		} else {
			// Any node without content clears the content tree.
			_contentTree.clear();
		}
	}


    public MutableTreeNode getSelectedNode() {
        TreePath path = getSelectionPath();
        // if nothing is selected, return
        if (path == null) {
            return null;
        }
        // get the last path component, it should be a TreeNode
        Object o = path.getLastPathComponent();
        // check if it really is a MutableTreeNode
        if (o instanceof MutableTreeNode) {
        	return (MutableTreeNode) o;
        }
    	return null;
    }

    /**
     * Unlike singleClickAction, a selected node without content leaves the content tree unchanged.
     * Only an empty selection clears it.
     */
    public void updateContentTree() {
    	// get the select node
    	MutableTreeNode node = getSelectedNode();
		if (node == null) {
			_contentTree.clear();
			return;
		}
		if (node instanceof HasContentNode) {
			updateContentTree((HasContentNode) node);
		}
    }
    
	/**
	 * update the content tree with the given attribute node
	 * @param node the attribute node.
	 */
	abstract protected void updateContentTree(HasContentNode node);
	
	abstract protected TransferHandler createTransferHandler(AbstractBrowserTree tree);
	
	abstract protected TreeNode createRootNode();
	
	abstract protected TreeModel createModel(TreeNode rootNode);
	
	
	abstract protected void doubleClickAction(MouseEvent me);

    abstract protected TreeCellRenderer createCellRenderer();

    public int getClickCountToEdit() {
        return clickCountToEdit;
    }

}
