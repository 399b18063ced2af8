package com.ixnebex.ui;

import com.ixnebex.util.I18n;

import hec.lang.NamedType;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.util.RMAIO;

/***
 * Handles displaying a potentially large list of nodes and their children.
 * The nodes must be ContentTreeNodes.
 *
 */
public class ContentTree extends JTree implements TreeSelectionListener {        
    private DefaultMutableTreeNode rootNode;
    private DefaultMutableTreeNode noContentNode;
    private JLabel titleLabel;
    
    /***
     * Creates a ContentTree with the given label
     *
     */
    public ContentTree(JLabel treeLabel) {
    	// The model root is a hidden plain node. Content nodes or the placeholder are its only
    	// children.
    	super( new DefaultMutableTreeNode());
    	
        titleLabel = treeLabel;
        rootNode = (DefaultMutableTreeNode) getModel().getRoot();
		// One placeholder node is reused whenever there is no content to show.
		noContentNode = new DefaultMutableTreeNode(I18n.getI18n("ContentTree.NoContentMessage").getText());
        rootNode.add(noContentNode);
        setRootVisible(false);
        
        addTreeSelectionListener(this);
        // A non-null tooltip registers the tree with the tooltip manager, so
        // getToolTipText(MouseEvent) is consulted per node.
        setToolTipText(" ");
        
	    addMouseListener(new TreeRightClickListener(this));
    }
    
    /*** Removes all the content nodes and displays
     * with a message that no content is currently available **/
    public void clear() {
    	rootNode.removeAllChildren();
        rootNode.add(noContentNode);
        ((DefaultTreeModel) getModel()).nodeStructureChanged(rootNode);
        if (titleLabel != null) {
        	titleLabel.setText(" ");
        }
    }
    
    /*** Displays the given list of ContentTreeNodes in the tree
     * The items in the list are ContentTreeNodes.
     * If autoExpandContents is true then the list of content nodes is expanded
     * Presumably the content nodes will in turn auto expand if they contain more nodes.
     ***/

    public void setContentNodes(List contentNodes, boolean autoExpandContents) {
        Object obj;
        rootNode.removeAllChildren();
        // A null or empty list shows the placeholder.
        if(contentNodes == null || contentNodes.size() == 0) {
        	rootNode.add(noContentNode);
        } else {
	        for(int i=0; i < contentNodes.size(); ++i) {
	            obj = contentNodes.get(i);
	            // Nulls and items that are not ContentTreeNodes are skipped. If every item is
	            // skipped, the tree is empty and shows no placeholder.
	            if(obj != null  && obj instanceof ContentTreeNode) {
	                rootNode.add((ContentTreeNode) obj);
	            }
	        }
        }
        ((DefaultTreeModel) getModel()).nodeStructureChanged(rootNode); 
        if (autoExpandContents) {
        	expandAllRows();
        }
    }

    private void expandAllRows() {
    	// The row count is re-read on each pass because expanding a row adds rows below it. This
    	// way nested nodes are expanded too.
    	for (int i = 0; i<getRowCount(); i++) {
    		expandRow(i);
    	}

    }

    
    /***
     * Implementaion of TreeSelectionListener.
     * Tells the selected ContentTreeNodes that they have been selected.
     ***/
    public void valueChanged(TreeSelectionEvent evt) {
        TreePath newPath = evt.getNewLeadSelectionPath(); 
        // The lead path is null when the selection is cleared.
        if(newPath == null) return;
        TreeNode obj = (TreeNode) newPath.getLastPathComponent();
        if(obj instanceof ContentTreeNode) {
            ((ContentTreeNode) obj).nodeSelected(evt);
        }
    }
    
    /*** Make the tree viewport taller than usual.
     * ***/
    public Dimension getPreferredScrollableViewportSize() {
    	Dimension d = super.getPreferredScrollableViewportSize();
    	// Only the height is fixed at 200. The width keeps the superclass value.
    	d.height = 200;
    	return d;
    }
    
    
	public String getToolTipText(MouseEvent evt) {
	    if (getPathForLocation(evt.getX(), evt.getY()) == null)
	        return null;
	
	    Object lastPathEl = getPathForLocation(evt.getX(), evt.getY()).getLastPathComponent();
	    // Holding Ctrl+Alt+Shift while hovering shows the node's class name instead of its
	    // tooltip.
	    if (evt.isAltDown() && evt.isControlDown() && evt.isShiftDown()) {
	        return "Node is a" + lastPathEl.getClass().getName();
	    } else if (lastPathEl instanceof ContentTreeNode) {
	    	ContentTreeNode ctMutableTreeNode = (ContentTreeNode) lastPathEl;
	    	Object content = ctMutableTreeNode.getContent();
	    	// A ToolTipNode's own text takes precedence over a NamedType content description.
	    	if (ctMutableTreeNode instanceof ToolTipNode) {
	    		return ((ToolTipNode)ctMutableTreeNode).getToolTipText(evt);
	    	} else if (content instanceof NamedType) {
	    		String tooltip = ((NamedType)content).getDescription();
	    		return RMAIO.toHtmlString(tooltip);
	    	}
	    }
	    
	    return null;
	}
	
	public void setTitleText(String title) {
        if (titleLabel != null) {
        	titleLabel.setText(title);
        }
	}
}
