/*
 * Renders tree cells with the default look, then shows a node's own icon when it implements
 * IconNode and supplies one.
 */
package com.ixnebex.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Implements a tree cell renderer.
 * Nodes implementing IconNode display
 * their icon.
 */
public class ContentTreeCellRenderer extends DefaultTreeCellRenderer{

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The superclass call must run first, since it sets the default icon and returns this
		// renderer, so the later setIcon changes c.
		Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);
		
        if (value instanceof IconNode) {
        	IconNode node = (IconNode)value;
        	Icon icon = node.getIcon();
        	// A null icon keeps the default leaf, open or closed icon.
        	if (icon != null) {
        		setIcon(icon);
        	}
        }
		return c;
    }    
    
}
