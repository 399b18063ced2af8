/*
 * Renders table cells with one horizontal alignment fixed at construction. The superclass picks
 * the font, colors, border and text, then this class overrides the label's alignment and reports
 * the same value from getAlignment.
 */
package hms.gui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class AlignedCellRenderer
extends CellRenderer
{
  protected int alignment;
  final DataTable owner;

  public AlignedCellRenderer(DataTable owner, int alignment)
  {
    super();
    this.owner = owner;
    this.alignment = alignment;
  }

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean selected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {
    Component c = super.getTableCellRendererComponent(table, value,
                                                      selected, hasFocus,
                                                      row, column);
    // This runs after the superclass call, so it replaces any CENTER or LEFT alignment the
    // superclass chose for row-header or row-number cells.
    if(c instanceof JLabel)
      ((JLabel) c).setHorizontalAlignment(alignment);
    return c;
  }

  @Override
  public int getAlignment()
  {
    return alignment;
  }
}
