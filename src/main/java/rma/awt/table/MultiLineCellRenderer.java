package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import rma.awt.RmaJTable;

/** Renderer for cells that are multiline and should use a JTextArea. */

public class MultiLineCellRenderer extends JTextArea  
         implements TableCellRenderer {

  // constructor
  public MultiLineCellRenderer() {
     // Set properties for the table cell 
     
     setLineWrap(true);
     // Wraps at word boundaries instead of breaking words in the middle.
     setWrapStyleWord(true);
     setOpaque(true);
  } // MultiLineCellRenderer 
    
  /** Return the JTextArea that this instance of the renderer
  *  uses to draw the cell.
  */
  public Component getTableCellRendererComponent(JTable table,
                 Object value,
                   boolean isSelected, boolean hasFocus, int row, int column) {
    // The same instance renders every cell, so colors and font are reset from the table on each
    // call.
    setForeground(table.getForeground());  // Reset the color from last cell.
    setBackground(table.getBackground());
	setFont(table.getFont());
    
	if (hasFocus) 
        {setBorder(BorderFactory.createLineBorder(Color.black,1));
         // The focus colors apply only to editable cells. Non-editable focused cells keep the
         // table colors and get only the black border.
         if (table.isCellEditable(row, column)) 
         {setForeground(
              UIManager.getColor("Table.focusCellForeground"));
          setBackground(
              UIManager.getColor("Table.focusCellBackground"));
         } // if
        } // if
	else setBorder(new EmptyBorder(1,2,1,2));
      
    // Set the text of the cell based on the value of the Object.
   
	String str = "";
    // A null value renders as empty text.
    if (value != null) 
      {str = value.toString();
      } // if
    setText(str);

    // Set the color for cells that are not editable.  

     if (!table.isCellEditable(row, column) &&
         ((RmaJTable)table).isEditable())
        {setBackground(UIManager.getColor("TextField.disabledBackground"));
        }
     else if (!(hasFocus && table.isCellEditable(row, column)))
        setBackground(((RmaJTable)table).getCellBackground(row, column));

	// Applied last, so selection colors override both the focus colors and the backgrounds for
	// non-editable or per-cell colored cells.
	if (isSelected) 
      {setForeground(table.getSelectionForeground());
       setBackground(table.getSelectionBackground());
      } // if

	return this;

  } // getTableCellRendererComponent
    
  static private StringBuffer tooltipBuffer = new StringBuffer();
  
  /**
   * Builds an HTML tooltip with one line per newline-separated piece of the text. Blank lines are
   * dropped, so "a\n\nb" gives "<html>a<BR>b</html>".
   */
  public String getToolTipText()
  {
    StringTokenizer t = new StringTokenizer(getText(),"\n");
    tooltipBuffer.setLength(0);
    tooltipBuffer.append("<html>");
    while(t.hasMoreTokens())
    {
      tooltipBuffer.append(t.nextToken());
      if(t.hasMoreTokens()) 
      {
        tooltipBuffer.append("<BR>");
      }
    }
    tooltipBuffer.append("</html>");
    return tooltipBuffer.toString();
  }

} // MultiLineCellRenderer
