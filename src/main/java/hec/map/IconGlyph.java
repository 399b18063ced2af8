package hec.map;

import hec.model.IconNode;

import java.awt.Graphics;
import java.util.List;

/**
 * a glyph to handle display and selection of icon nodes.
 */

public interface IconGlyph {

    public void clearSelection();

    /**
     * @return a list of all selected nodes
     */
    public List getSelectedObjects();

    /**
     * selects the node at the passed point.
     */
    public IconNode selectNode(LocalPt pt, boolean extendSelection, boolean addSelection);

    public IconNode findNode(LocalPt pt);

    public IconNode selectNode(IconNode node, boolean extendSelection, boolean addSelection);

    /**
     * pop up any requisite menu for the passed node.
     */
    public boolean nodePopupMenu(LocalPt mousePoint, IconNode nearestNode);

    public int getIconOverrideSize();

    /**
     * Returns {width, height}; IconMouseAdapter reads indexes 0 and 1.
     */
    public int[] getIconWidthAndHeight(String nodeIconName, int overrideSize);

    /**
     * IconMouseAdapter creates or moves nodes only when this returns true.
     */
    public boolean isWriteLocked();

    public IconNode createNode(LocalPt mousePoint);

    public void defaultMouseAction(IconNode node);

    /**
     * select the node that matches the name passed
     */
    public IconNode selectNode(String nodeName, boolean extendSelection, boolean addSelection);

    public void drawSelectedNode(Graphics g, MapScale scale, IconNode node, boolean drawIconHighlight,
            boolean isEditing);
}
