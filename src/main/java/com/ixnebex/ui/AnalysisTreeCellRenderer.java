package com.ixnebex.ui;

import com.ixnebex.model.AnalysisItem;
import com.ixnebex.swing.tree.CheckRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * For displaying the cell
 *
 */
public class AnalysisTreeCellRenderer extends CheckRenderer implements TreeCellRenderer {

    //jtree
    private JTree tree;

    //bolded font
    private Font boldFont;

    //active items
    private AnalysisItem activeItem;

    /**
     * Create a new <code>AnalysisTreeCellRenderer</code>
     * @param tree - the actual tree that the cell rendered will be used for
     */
    public AnalysisTreeCellRenderer(JTree tree) {
        this.tree = tree;
        final Font regularFont = this.tree.getFont();
        // The bold font is derived once from the tree's font at construction. Later font changes
        // on the tree are not reflected.
        this.boldFont = new Font(regularFont.getName(), Font.BOLD, regularFont.getSize());
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    }

    /*
     * The active item is drawn in bold.
     */
    protected Font getFont(javax.swing.JTree jtree, Object value) {
        // Accepts either an analysis node or an item itself. Any other value is never bold.
        AnalysisItem an = null;
        //get the analysis item from the current node
        if (value instanceof DefaultAnalysisNode) {
            an = ((DefaultAnalysisNode) value).getAnalysisItem();
        } else if (value instanceof AnalysisItem) {
            an = (AnalysisItem) value;
        }
        //see if analysisItem is the active item
        if (this.activeItem != null && this.activeItem.equals(an)) {
            return this.boldFont;
        } else {
            return super.getFont(jtree, value);
        }
    }

    /**
     * Set the currently active item
     * @param ai - AnalysisItem that is currently active
     */
    public void setActiveItem(AnalysisItem ai) {
        // Does not repaint; the tree must be repainted for the new bold item to appear.
        this.activeItem = ai;
    }
}
