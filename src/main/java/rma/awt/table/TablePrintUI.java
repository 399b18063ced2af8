/*
 * Paints a JTable for printing by turning the clip rectangle into a range of rows and columns,
 * drawing each cell in that range through a PrintCellRendererPane, and adding gridlines when the
 * print properties ask for them. setProperties shares the properties object with the renderer
 * pane. It must run before paint, since paint reads the properties without a null check.
 */
package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablePrintUI extends BasicTableUI
  implements PrintUI
{
  TablePrintProperties properties = null;
  public TablePrintUI()
  {
      super();
      rendererPane=new PrintCellRendererPane();
  }

    @Override
    public void installUI(JComponent c) {
    // Only records the table and creates a new pane, without BasicTableUI's defaults or listeners;
    // because the pane is new, setProperties has to be called after this to hand it the
    // properties.
    table =(JTable) c;
    rendererPane = new PrintCellRendererPane();
  }

  @Override
  public void setProperties(TablePrintProperties p)
  {
      properties = p;
      if (rendererPane instanceof PrintCellRendererPane)
          ((PrintCellRendererPane)rendererPane).setPrintProperties(properties);
  }

  /**
   * Paints the visible cells and, if enabled, the gridlines.
   */
    @Override
    public void paint(Graphics g, JComponent c)
  {
    if (table.getRowCount() <= 0 || table.getColumnCount() <= 0)
      // Nothing to paint
      return;

    // Example: with 16-pixel rows and a clip from y=0 to y=99, rows 0 through 6 are painted, since
    // row 6 holds y=99; a corner below the last row gives -1 and falls back to the last row.
    Rectangle clip = g.getClipBounds();
    Point upperLeft = clip.getLocation();
    Point lowerRight = new Point(clip.x + clip.width - 1,
                                 clip.y + clip.height - 1);

    int first,last;
    first = table.rowAtPoint(upperLeft);
    last = table.rowAtPoint(lowerRight);
    // point outside the rows: fall back to the table's bounds
    if (first == -1) first = 0;
    if (last == -1) last = table.getRowCount()-1;

    int rMin = first;
    int rMax = last;

    first = table.columnAtPoint(upperLeft);
    last = table.columnAtPoint(lowerRight);
    // point outside the columns: fall back to the table's bounds
    if (first == -1) first = 0;
    if (last == -1) last = table.getColumnCount()-1;

    int cMin = first;
    int cMax = last;

    paintCells(g, rMin, rMax, cMin, cMax);

    if (properties.printGridlines)
    {
        // Gridlines are drawn in the table's coordinates, like the cells above.
        drawGridlines(g, rMin, rMax, cMin, cMax);
    }
  }


  /**
   * Paint a table's gridlines.
   */
  private void drawGridlines(Graphics g, int rMin, int rMax, int cMin, int cMax)
  {
    // Each line sits on the last pixel of the cell it closes: rows 0 to 2 of height 16, starting
    // at y=0, get lines at y=0, 15, 31 and 47. Horizontal lines start at x=0 and vertical ones at
    // y=0, wherever the first cell lies.
    Color color = table.getGridColor();

    Rectangle r1 = table.getCellRect(rMin, cMin, true);
    Rectangle r2 = table.getCellRect(rMax, cMax, true);

    int w = r2.x + r2.width;
    int y = r1.y;
    int x = r1.x;

    g.setColor(color);

    // Horizontal lines.
    g.drawLine(0, y, w - 1, y);
    for (int row = rMin; row <= rMax; row++)
    {
        y += table.getRowHeight(row);
        g.drawLine(0, y-1, w - 1, y-1);
        // Boolean.getBoolean is true only when the system property PRINT_DEBUG equals "true",
        // ignoring case; each line's endpoints are then printed.
        if (Boolean.getBoolean("PRINT_DEBUG"))
            System.out.println("Row GridLine ("+"0,"
                           +Integer.toString(y-1)+") to ("
                           +Integer.toString(w - 1)+","
                           +Integer.toString(y-1)+")");
    }

    // Vertical lines.
    int h = r2.y + r2.height;
    TableColumnModel colModel = table.getColumnModel();
    g.drawLine(x, 0, x, h - 1);
    for (int col = cMin; col <= cMax; col++)
    {
      x += colModel.getColumn(col).getWidth();
      g.drawLine(x-1, 0, x-1, h - 1);
      if (Boolean.getBoolean("PRINT_DEBUG"))
          System.out.println("Column GridLine ("+Integer.toString(x-1)+
                             "," +"0) to ("+Integer.toString(x-1)+","
                             +Integer.toString(h-1)+")");
    }

  }


  /**
   * Paint a tables's cell's.
   */
  private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax)
  {
    // Rectangles advance by the full column width but are drawn narrower. A 75-pixel column with a
    // margin of 1 gives a 74-pixel cell, painted 73 wide, so the cell stays clear of the vertical
    // gridline at the column's last pixel.
    int columnMargin = 0;
    JTableHeader header = table.getTableHeader();
    TableColumn draggedColumn = (header == null) ?
                                 null :
                                 header.getDraggedColumn();

    TableColumnModel cm = table.getColumnModel();
    columnMargin = cm.getColumnMargin();

    for (int row = rMin; row <= rMax; row++)
    {
      Rectangle r = table.getCellRect(row, cMin, false);
      for (int col = cMin; col <= cMax; col++)
      {
        TableColumn aColumn = cm.getColumn(col);
        int w = aColumn.getWidth();
        r.width = w - columnMargin;
        if (Boolean.getBoolean("PRINT_DEBUG"))
            System.out.println("Cell ("+row+","+col+
                               ") Bounds = "+r);
        Rectangle r2 = new Rectangle(r);
        r2.width = r2.width-1;
        paintCell(g, r2, row, col);
        r.x += w;
      }
    }

  }


  /**
   * Paint the given cell.
   */
  private void paintCell(Graphics g, Rectangle cellRect, int row, int col)
  {
    // A cell being edited is not painted here; its editor component is only moved to the cell
    // bounds and validated. Other cells call their renderer with selection and focus forced off,
    // so printed output shows no highlight.
    if (table.isEditing() && table.getEditingRow() == row &&
        table.getEditingColumn() == col)
    {
      Component component = table.getEditorComponent();
      component.setBounds(cellRect);
      component.validate();
    }
    else
    {
      TableCellRenderer renderer = table.getCellRenderer(row, col);
      if (renderer == null) return;
      Object value = table.getValueAt(row, col);
      Component component = renderer.getTableCellRendererComponent(table, value, false, false, row, col);
      rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
    }

  }

}
