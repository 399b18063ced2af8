/*
 * Paints one column-group header cell as a centered label, with the group's colors where they are
 * set and the table header's colors otherwise, plus the header's font and the look-and-feel header
 * border.
 */
package rma.awt.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class ColumnGroupHeaderRenderer extends DefaultTableCellRenderer
{
    /**
     * Group whose _foreground and _background override the header colors when they are non-null.
     */
    final ColumnGroup group;
    ColumnGroupHeaderRenderer(ColumnGroup grp)
    {
        super();
        group=grp;
    }
    
    
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) 
  {
      JTableHeader header = table.getTableHeader();
      // Without a header, the colors and font stay as they were after the previous call.
      if(header != null)
      {
	setForeground(group._foreground == null ?
                        header.getForeground() : group._foreground);
	setBackground(group._background == null ?
                        header.getBackground() : group._background);
        setFont(header.getFont());
      }
      setHorizontalAlignment(JLabel.CENTER);
      setText( value ==null?"":value.toString());
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      return this;
  }
}
