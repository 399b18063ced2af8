package hms.gui.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import rma.awt.table.MleHeadRenderer;

/**
 * Handles the way the table header is drawn.
 * 
 *  Uses the "TableHeader" entries in the UIManager.
 *  
 */
public class HeaderCellRenderer extends MleHeadRenderer implements LinearUnitsListener, TableCellRenderer {

  /**
   * Sets the header row, or the row where the labels
   * for the other columns are located.  This defaults
   * to row number 1.
   */
  private int headerRow=1;

 
  /**
   *  Constructor, it will init default data.
   */
  public HeaderCellRenderer() {
    super();
    setOpaque(true);
    setForeground(UIManager.getColor("TableHeader.foreground"));
    setBackground(UIManager.getColor("TableHeader.background"));
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    setFont(UIManager.getFont("TableHeader.font"));
    // Header labels are centered.
    ListCellRenderer tempRend = getCellRenderer();
    ((JLabel)tempRend).setHorizontalAlignment(JLabel.CENTER);
    setCellRenderer(tempRend);

  } // HeaderCellRenderer

  
  /**
   *  Return a Swing Component that takes care of the rendering of this table.
   *  For method documentation refer to javax.swing.table.TableCellRenderer
   *  @return java.awt.Component the component to render this table.
   */
  @Override
  public Component getTableCellRendererComponent(
						 JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // A null header value is shown as empty text.
    String v = value == null ? "" : value.toString();
		v = formatHeaderText(table, v, column);
    return super.getTableCellRendererComponent(
					       table, v, isSelected, hasFocus, row, column);
  } // getTableCellRendererComponent


  /**
   * Formats the header text to replace %L or %S with the text of the
   * header row in the specified column.
   *
   * @param table the table.
   * @param value the text to format.
   * @param column the column of interest
   * @return the formatted string.
   */
  protected String formatHeaderText(JTable table, String value, int column) {
    
    // Placeholders are expanded only for DataTable. Other tables get the text unchanged.
    if (!(table instanceof DataTable))
      return value;
    // this should ONLY occur for hms.gui.table.DataTable objects
    // because we can't support the methods outside that class
    DataTable ndt = (DataTable) table;
   
    int index = -1;
    int index2 = -1;
    // Both markers are searched for, so a header holding both gets both replaced.
    if (  (( index = value.indexOf("%L")) == -1) &
	  ( ( index2 = value.indexOf("%S")) == -1))
      return value;
		
    StringBuffer sb = new StringBuffer(value);
    // The column is converted from view to model index, and the text is read from headerRow, which
    // is 1.
    String text = ndt.getCellText(headerRow, ndt.convertColumnIndexToModel(column));
    // Only the first %L is replaced. For example, "Flow (%L)" with header text "cfs" gives "Flow
    // (cfs)".
    if (index >= 0) {
      sb.replace(index, index+2, "");
      sb.insert(index, text);
      if (index2 > index)
        index2 += text.length() - 2;
    }
    if (index2 >= 0) {
      sb.replace(index2, index2+2, "");
      sb.insert(index2, text);
    }
    return sb.toString();
  }
}
