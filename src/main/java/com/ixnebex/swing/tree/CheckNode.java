/*
 * Tree node carrying a checked flag and an enabled flag. In selection mode 4, the default,
 * checking or unchecking a node sets the same state on every descendant.
 */
package com.ixnebex.swing.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class CheckNode extends DefaultMutableTreeNode {
    protected int _selectionMode;

    protected boolean _isSelected;
    protected boolean _enabled = true;

    public CheckNode() {
        this(null);
    }

    public CheckNode (Object userObject)
    {
        this(userObject, true, false);
    }

    public CheckNode (Object userObject,
                      boolean allowsChildren, boolean isSelected)
    {
        super(userObject, allowsChildren);
        _isSelected = isSelected;
        setSelectionMode(4);
    }

    public void setSelectionMode (int mode)
    {
        _selectionMode = mode;
    }

    public void setSelected (boolean isSelected)
    {
        _isSelected = isSelected;
        // mode 4 passes the selection on to all children
        if (_selectionMode == 4 && children != null) {
            Enumeration enu = children.elements();
            while (enu.hasMoreElements()) {
                // Each child must be a CheckNode, or the cast throws; the recursion carries the
                // state down the whole subtree.
                CheckNode node = (CheckNode)enu.nextElement();
                node.setSelected(isSelected);
            }
        }
    }

    public boolean isSelected()
    {
        return _isSelected;
    }
    public boolean isEnabled()
    {
        return _enabled;
    }

}
