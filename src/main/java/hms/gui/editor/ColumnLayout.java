/*
 * Places components on a fixed grid of equal cells, each covering the block of cells given by its
 * Rectangle constraint. cellSize derives one cell from the components' sizes, and size adds cells,
 * gaps and insets for the preferred and minimum sizes. layoutContainer divides the actual size
 * into fractional cells. Gaps lie between cells and also at both outer edges, so n columns have n
 * + 1 horizontal gaps.
 */
package hms.gui.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out on a grid of equal cells: the grid size gives the number of columns and
 * rows, and each component is added with a Rectangle (column, row, columns spanned, rows spanned).
 * A cell is as large as the largest share of a component's preferred size.
 */
public class ColumnLayout implements LayoutManager2 {
    protected Dimension gridSize;
    protected int hgap;
    protected int vgap;
    protected Map constraints = new HashMap();

    public ColumnLayout(Dimension gridSize, int hgap, int vgap) {
        this.gridSize = gridSize;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        // The constraint is copied so that later changes to the caller's Rectangle don't move the
        // component; a constraint that isn't a Rectangle fails with ClassCastException.
        constraints.put(comp, new Rectangle((Rectangle) constraint));
    }

    /**
     * Components added this way get no constraint, so sizing and layout skip them.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    /** The size of one cell, from the preferred or minimum sizes of the components. */
    private Dimension cellSize(Container parent, boolean preferred) {
        Dimension cell = new Dimension(0, 0);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Rectangle r = (Rectangle) constraints.get(c);
            if (r == null)
                continue;
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            // The component's size, less the gaps inside its span, is shared among the spanned
            // cells and truncated: a preferred width of 100 over 2 columns with hgap 4 asks for
            // (100 - 4) / 2 = 48.
            cell.width = Math.max(cell.width, (d.width - hgap * (r.width - 1)) / r.width);
            cell.height = Math.max(cell.height, (d.height - vgap * (r.height - 1)) / r.height);
        }
        return cell;
    }

    private Dimension size(Container parent, boolean preferred) {
        Dimension cell = cellSize(parent, preferred);
        Insets in = parent.getInsets();
        // With 3 columns, a cell width of 48 and hgap 4, the width is 3 * 48 + 4 * 4 = 160 plus
        // the insets.
        return new Dimension(in.left + in.right + gridSize.width * cell.width + hgap * (gridSize.width + 1),
            in.top + in.bottom + gridSize.height * cell.height + vgap * (gridSize.height + 1));
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int w = parent.getWidth() - in.left - in.right - hgap * (gridSize.width + 1);
        int h = parent.getHeight() - in.top - in.bottom - vgap * (gridSize.height + 1);
        double cw = (double) w / gridSize.width;
        double ch = (double) h / gridSize.height;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            Rectangle r = (Rectangle) constraints.get(c);
            if (r == null)
                continue;
            // Both edges come from the same formula, so neighbouring cells sit exactly one gap
            // apart without rounding drift. For a width of 200, 3 columns and hgap 4, cw = 184 / 3
            // = 61.33, and a cell in column 1 spans from x = 8 + 61 = 69 to x2 = 8 + 122 = 130.
            int x = in.left + hgap * (r.x + 1) + (int) (cw * r.x);
            int y = in.top + vgap * (r.y + 1) + (int) (ch * r.y);
            int x2 = in.left + hgap * (r.x + r.width) + (int) (cw * (r.x + r.width));
            int y2 = in.top + vgap * (r.y + r.height) + (int) (ch * (r.y + r.height));
            c.setBounds(x, y, x2 - x, y2 - y);
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
