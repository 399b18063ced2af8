/*
 * Mouse listener for a JTree of CheckNodes. It flips a node's check state only when the click
 * lands in the check icon area at the left edge of the row. The width of that area comes from the
 * look-and-feel "CheckBox.icon", read once at construction.
 */
package com.ixnebex.swing.tree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

public class CheckNodeMouseListener extends MouseAdapter {
    JTree tree;
    Rectangle iconBounds;


    public CheckNodeMouseListener (JTree tree) {
        this.tree = tree;
        Icon icon = UIManager.getIcon("CheckBox.icon");
        iconBounds = new Rectangle(0, 0, icon.getIconWidth(), icon.getIconHeight());

    }

    public void mouseClicked (MouseEvent e) {
        final int x = e.getX();
        final int y = e.getY();

        int row = tree.getRowForLocation(x, y);
        
        TreePath path = tree.getPathForRow(row);
        // A click outside any row gives row -1 and so a null path.
        if (path == null) {
            return;
        }
        Rectangle bounds = tree.getRowBounds(row);
        Object obj = path.getLastPathComponent();
        int icoffset = bounds.x;
        // Clicks on the label part of the row fall through and change nothing here.
        if (x>icoffset && x < icoffset+iconBounds.width) {  // click on the check icon
            if (obj instanceof CheckNode) {
                CheckNode node = (CheckNode)obj;
                if (node.isEnabled()) {
                    tree.setSelectionPath(path);
                    node.setSelected(!node.isSelected());
                    // Repaints because the node's flag changes without any tree model event.
                    tree.repaint();
                }
                return;
            }
        }
    }
}
