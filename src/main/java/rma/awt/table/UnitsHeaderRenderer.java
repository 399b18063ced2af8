/*
 * Replaces the first %L and the first %S in a header text with the display units string an
 * RmaJTable gives for that column in the chosen units system, then passes the result to
 * MleHeadRenderer. Headers of any other table type pass through unchanged.
 */
package rma.awt.table;

import hec.data.Units;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import rma.awt.RmaJTable;

/**
 * Allows the use of %L or %S as a shorthand notation for the units.
 * If %L or %S is present in a cell header (title) of an RmaJTable,
 * it is replaced with the table's display units string.
 */
public class UnitsHeaderRenderer extends MleHeadRenderer
  implements TableCellRenderer, UnitsCellRenderer
{
  /**
   * Units system passed to getDisplayUnitsString; the setter accepts only values that
   * Units.isValidUnitsSystem approves.
   */
  private int displayUnitsSystem = 1;
  private int displayUnitsIndex  = 1;
  public UnitsHeaderRenderer()
  {
	super();
  setOpaque(true);
  setForeground(UIManager.getColor("TableHeader.foreground"));
  setBackground(UIManager.getColor("TableHeader.background"));
  setBorder(UIManager.getBorder("TableHeader.cellBorder"));
  setFont(UIManager.getFont("TableHeader.font"));
  // The inherited list cell renderer is cast to JLabel to center it, so it must be a JLabel or
  // this constructor throws ClassCastException.
  ListCellRenderer oldRenderer = getCellRenderer();
  ((JLabel)oldRenderer).setHorizontalAlignment(SwingConstants.CENTER);
  setCellRenderer(oldRenderer);
  }

  @Override
  public Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row, int column)
  {

    // A null value becomes the empty string, so replaceUnitTemplate never receives null.
    String unitsReplacedVersion = replaceUnitTemplate(table,
       value==null?"":value.toString(),
		column);

    return super.getTableCellRendererComponent(table,
              unitsReplacedVersion,
	      isSelected,hasFocus,row,column);
  }

  //replaces %L or %S in str with the correct symbol/label
  protected String  replaceUnitTemplate(JTable table,
				String str,
				int column)
  {
	if (! (table instanceof RmaJTable) )
	  {
	return str;
	  }

	RmaJTable myTable = (RmaJTable) table;
    int longLabelIndex = -1;
    int symIndex = -1;
    // The non-short-circuit & makes both indexOf calls run, so both indices are set even when %L
    // is found.
    if(
       ( (longLabelIndex = str.indexOf("%L")) == -1)
       &
       ((symIndex = str.indexOf("%S")) == -1)
       )
       {
	return str;
       }

      StringBuffer buf = new StringBuffer(str);
      String symbol =
	    myTable.getDisplayUnitsString(
          displayUnitsSystem,
          myTable.convertColumnIndexToModel(column));

      if(longLabelIndex >=0)
      {
        int lengthBefore = buf.length();
        buf.replace(longLabelIndex, longLabelIndex + "%L".length(),"");
        buf.insert(longLabelIndex,symbol);
        // Replacing %L moves a later %S by the symbol's length minus two. With "Q %L / %S" and
        // symbol "cfs", %S moves from 7 to 8, giving "Q cfs / cfs".
        if (symIndex > longLabelIndex)
        {
          symIndex += buf.length() - lengthBefore;
        }
      }

      if (symIndex >= 0)
      {
        buf.replace(symIndex, symIndex + "%S".length(),"");
        buf.insert(symIndex,symbol);
      }

      return buf.toString();
  }

  @Override
  public void setDisplayUnitsSystem(int sys)
  {
	if ( !Units.isValidUnitsSystem(sys) )
	{
	  throw new IllegalArgumentException("Invalid Unit System");
	}
	displayUnitsSystem = sys;
  }
}
