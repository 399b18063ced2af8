/*
 * Paints a table header for printing through a renderer pane that can carry print properties.
 * installUI only records the header and installs that pane, setProperties forwards the properties
 * to it, and paint lays out the visible header cells left to right and stamps each renderer
 * component through the pane.
 */
package rma.awt.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableHeaderPrintUI
    extends BasicTableHeaderUI implements PrintUI {

  /**
   * installUI
   *
   * @param c JComponent
   */
  public void installUI(JComponent c) {
    header = (JTableHeader) c;
    rendererPane = new HeaderPrintCellRendererPane();

  }

  public void setProperties(TablePrintProperties properties) {
    // Has an effect only once installUI has put the print pane in place.
    if (rendererPane instanceof HeaderPrintCellRendererPane) {
      ((HeaderPrintCellRendererPane) rendererPane).setPrintProperties(
          properties);
    }
  }

  public void paint(Graphics g, JComponent c) {
    if (header.getColumnModel().getColumnCount() > 0) {
      Rectangle clip = g.getClipBounds();
      TableColumnModel columnModel = header.getColumnModel();
      // getColumnIndexAtX gives -1 outside the columns, so the range is clamped: with two
      // 100-pixel columns and a clip from 0 to 299, cMax is -1 and becomes 1.
      int cMin = columnModel.getColumnIndexAtX(clip.x);
      int cMax = columnModel.getColumnIndexAtX(clip.x + clip.width - 1);

      if (cMin == -1) {
        cMin = 0;
      }

      if (cMax == -1) {
        cMax = columnModel.getColumnCount() - 1;
      }

      header.getDraggedColumn();
      Rectangle cellRect = header.getHeaderRect(cMin);
      int newCellWidth;

      for (int columnIndex = cMin; columnIndex <= cMax; columnIndex++) {
        newCellWidth = columnModel.getColumn(columnIndex).getWidth();
        cellRect.width = newCellWidth;
        Rectangle newCellRect = new Rectangle(cellRect);

        // Each cell after the first starts one pixel left and is one pixel wider, so neighbouring
        // borders overlap: with 100-pixel columns the second cell spans x 99 to 199 rather than
        // 100 to 199.
        if (columnIndex != cMin) {
          newCellRect.x = newCellRect.x - 1;
          newCellRect.width = newCellRect.width + 1;
        }

        newCellRect.height++;

        paintHeaderCell(g, newCellRect, columnIndex);

        cellRect.x += newCellWidth;
      }

      // Drops the stamped components so the pane holds no children after painting.
      rendererPane.removeAll();
    }
  }

  /**
   * getHeaderCellComponent
   *
   * @param column int
   * @return Component
   */
  private Component getHeaderCellComponent(int column) {
    TableColumn column2 = header.getColumnModel().getColumn(column);
    TableCellRenderer renderer = column2.getHeaderRenderer();

    if (renderer == null) {
      TableCellRenderer renderer2 = header.getDefaultRenderer();
      renderer = renderer2;
    }

    // Row -1 marks a header cell; selection and focus are always off.
    return renderer.getTableCellRendererComponent(header.getTable(),
                                                  column2.getHeaderValue(),
                                                  false, false, -1, column);
  }

  /**
   * paintHeaderCell
   *
   * @param g Graphics
   * @param cellRect Rectangle
   * @param columnIndex int
   */
  private void paintHeaderCell(Graphics g, Rectangle cellRect, int
                               columnIndex) {
    Component component = getHeaderCellComponent(columnIndex);

    rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y,
                                cellRect.width, cellRect.height, true);
  }

}
