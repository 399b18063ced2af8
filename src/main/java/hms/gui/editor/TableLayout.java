package hms.gui.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components of a form out in a grid of rows and columns, in the order they were added
 * (row by row). Columns and rows keep their preferred size and share the extra space by weight;
 * each cell places its component by a horizontal and a vertical alignment.
 */
public class TableLayout implements LayoutManager {
  /** The component fills its cell. */
  public static final int FILL = 0;
  /** The component keeps its preferred size at the leading (left or top) side. */
  public static final int LEFT = 1;
  public static final int TOP = 1;
  public static final int PREFERRED = 1;
  public static final int CENTER = 2;
  public static final int RIGHT = 3;
  public static final int BOTTOM = 3;

  protected int rows;
  protected int cols;
  protected int[][] hAlign;
  protected int[][] vAlign;
  protected double[] columnWeight;
  protected double[] rowWeight;
  protected int hgap;
  protected int vgap;
  protected Insets insets = new Insets(0, 0, 0, 0);

  public TableLayout(int rows, int cols, int hAlign, int vAlign, int hgap, int vgap) {
    this.rows = rows;
    this.cols = cols;
    this.hAlign = new int[rows][cols];
    this.vAlign = new int[rows][cols];
    for (int i = 0; i < rows; i++) {
      java.util.Arrays.fill(this.hAlign[i], hAlign);
      java.util.Arrays.fill(this.vAlign[i], vAlign);
    }
    columnWeight = new double[cols];
    rowWeight = new double[rows];
    this.hgap = hgap;
    this.vgap = vgap;
  }

  /** The per-row, per-column and per-cell setters ignore an index outside the grid. */
  public void setColumnWeight(int col, double weight) {
    if (col >= 0 && col < cols)
      columnWeight[col] = weight;
  }

  public void setRowWeight(int row, double weight) {
    if (row >= 0 && row < rows)
      rowWeight[row] = weight;
  }

  /** Horizontal alignment of every cell of a column. */
  public void setColumnAlignment(int col, int align) {
    for (int i = 0; i < rows && col >= 0 && col < cols; i++)
      hAlign[i][col] = align;
  }

  /** Vertical alignment of every cell of a row. */
  public void setRowAlignment(int row, int align) {
    if (row >= 0 && row < rows)
      java.util.Arrays.fill(vAlign[row], align);
  }

  public void setCellAlignment(int row, int col, int align) {
    if (row >= 0 && row < rows && col >= 0 && col < cols)
      hAlign[row][col] = align;
  }

  public void setCellVerticalAlignment(int row, int col, int align) {
    if (row >= 0 && row < rows && col >= 0 && col < cols)
      vAlign[row][col] = align;
  }

  public void setInsets(int top, int left, int bottom, int right) {
    insets = new Insets(top, left, bottom, right);
  }

  public void setHorizontalGap(int gap) {
    hgap = gap;
  }

  public void setVerticalGap(int gap) {
    vgap = gap;
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  /** Preferred (or minimum) widths of the columns and heights of the rows. */
  private int[][] sizes(Container parent, boolean preferred) {
    int[] w = new int[cols];
    int[] h = new int[rows];
    int n = Math.min(parent.getComponentCount(), rows * cols);
    for (int i = 0; i < n; i++) {
      Component c = parent.getComponent(i);
      if (!c.isVisible())
        continue;
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      w[i % cols] = Math.max(w[i % cols], d.width);
      h[i / cols] = Math.max(h[i / cols], d.height);
    }
    return new int[][] {w, h};
  }

  private Dimension size(Container parent, boolean preferred) {
    int[][] s = sizes(parent, preferred);
    Insets in = parent.getInsets();
    int width = in.left + in.right + insets.left + insets.right + hgap * (cols - 1);
    int height = in.top + in.bottom + insets.top + insets.bottom + vgap * (rows - 1);
    for (int x : s[0])
      width += x;
    for (int y : s[1])
      height += y;
    return new Dimension(width, height);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return size(parent, false);
  }

  /** Hands the extra space out by weight (equally where no weight is set). */
  private static void spread(int[] sizes, double[] weights, int extra) {
    double total = 0;
    for (double w : weights)
      total += w;
    if (extra <= 0 || sizes.length == 0)
      return;
    for (int i = 0; i < sizes.length; i++)
      sizes[i] += (int) (extra * (total > 0 ? weights[i] / total : 1.0 / sizes.length));
  }

  public void layoutContainer(Container parent) {
    int[][] s = sizes(parent, true);
    Dimension pref = preferredLayoutSize(parent);
    spread(s[0], columnWeight, parent.getWidth() - pref.width);
    spread(s[1], rowWeight, parent.getHeight() - pref.height);
    Insets in = parent.getInsets();
    int n = Math.min(parent.getComponentCount(), rows * cols);
    int y = in.top + insets.top;
    for (int r = 0, i = 0; r < rows; r++) {
      int x = in.left + insets.left;
      for (int c = 0; c < cols; c++, i++) {
        if (i < n) {
          Component comp = parent.getComponent(i);
          Dimension d = comp.getPreferredSize();
          int[] xw = place(x, s[0][c], d.width, hAlign[r][c]);
          int[] yh = place(y, s[1][r], d.height, vAlign[r][c]);
          comp.setBounds(xw[0], yh[0], xw[1], yh[1]);
        }
        x += s[0][c] + hgap;
      }
      y += s[1][r] + vgap;
    }
  }

  private static int[] place(int start, int cell, int pref, int align) {
    int size = align == FILL ? cell : Math.min(cell, pref);
    if (align == CENTER)
      return new int[] {start + (cell - size) / 2, size};
    if (align == RIGHT)
      return new int[] {start + cell - size, size};
    return new int[] {start, size};
  }
}
