/*
 * Makes any wrapped cell renderer draw its cells with the look of table header cells. Each call
 * lets the wrapped renderer build the component, then overwrites its font, colors and border with
 * the table font and the look-and-feel header values.
 */
package rma.awt.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * This cell renderer provides header-like formatting for any TableCellRenderer
 * it is
 * constructed with
 */
public class RmaRowHeaderRenderer implements TableCellRenderer {

  /**
   * default constructor is not visible because this class requires the
   * passed in renderer
   */

  TableCellRenderer wrappedRenderer= null;
  /**
   * The renderer must not be null, because every render call delegates to it.
   */
  public RmaRowHeaderRenderer(TableCellRenderer toBeWrapped) {
    wrappedRenderer = toBeWrapped;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus,
      int row, int column) {

    Component component = wrappedRenderer.getTableCellRendererComponent(table,
        value,
        isSelected,
        hasFocus,
        row,
        column);
    // Styling runs after delegation so header colors replace whatever the wrapped renderer set,
    // including selection colors.
    styleHeaderComponent(component, table);
    return component;
  }

  public TableCellRenderer getTableCellRenderer() {
    return wrappedRenderer;
  }

  private void styleHeaderComponent(Component c, JTable t) {
    if (c instanceof JComponent) {
      ( (JComponent) c).setOpaque(true);
      ( (JComponent) c).setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }
    c.setFont(t.getFont());
    c.setForeground(UIManager.getColor("TableHeader.foreground"));
    c.setBackground(UIManager.getColor("TableHeader.background"));
  }
}
