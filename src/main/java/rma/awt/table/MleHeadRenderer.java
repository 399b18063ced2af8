package rma.awt.table;

import java.awt.Component;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/** Column header renderer that displays a set of strings using a JList */

public class MleHeadRenderer extends JList 
                             implements TableCellRenderer 
                             
{

  /**
   * Reused for every header cell and cleared at the start of each call.
   */
  private transient Vector items = new Vector();
  boolean allowDefaultFont = false;
  /**
   * StringTokenizer treats each character of this string as a delimiter and skips empty tokens, so
   * "Flow\n\ncfs" yields two lines, "Flow" and "cfs".
   */
  private String separator = new String("\n");

  public MleHeadRenderer() 
    {setOpaque(true);
     setForeground(UIManager.getColor("TableHeader.foreground"));
     setBackground(UIManager.getColor("TableHeader.background"));
     setBorder(UIManager.getBorder("TableHeader.cellBorder"));
     setFont(UIManager.getFont("TableHeader.font"));
     // The cast requires the look and feel's default list cell renderer to be a JLabel; each
     // header line is then centered.
     ListCellRenderer rend = getCellRenderer();
     ( (JLabel) rend).setHorizontalAlignment(SwingConstants.CENTER);
     setCellRenderer(rend);

  } // constructor
  
  /**
   * Set whether or not column headers will be allowed 
   * to use the default font instead of the table font.
   */
	public void setAllowDefaultFont( boolean a )
	{
		allowDefaultFont = a;
	}
  
 /**
  * Return the component that this instance of the renderer 
  * uses to draw the cell. The component is a JList, one line
  * per row of header text.
  */
  public Component getTableCellRendererComponent 
    (JTable table,
     Object value, 
     boolean isSelected,
     boolean hasFocus, 
     int row, 
     int column) 
  {
       
    // Tables can return a null header.
      
    String valStr = value == null ? "" : value.toString();
      
      // Only change the header font if the table font
      // was explicitly set with setFont().
 
       items.clear();
       // The table font is used only if it was set explicitly on the table. When allowDefaultFont
       // is true, it is used only if this list has no font of its own.
       if(table != null && table.isFontSet() && (!allowDefaultFont || getFont() == null))
       {
         setFont(table.getFont());
       }
            
      // An empty header becomes a single blank line. A header made only of newlines yields no
      // tokens and therefore an empty list.
      if (valStr.length() != 0) 
        {
          StringTokenizer tok = new StringTokenizer(valStr, separator);    
          while (tok.hasMoreTokens()) 
            items.add(tok.nextToken());
         } // if
      else  
        items.add(valStr);
        
      setListData(items);

	  // The same list instance is returned for every column.
	  return this;

  } // getTableCellRenderer

} // MleHeadRenderer
