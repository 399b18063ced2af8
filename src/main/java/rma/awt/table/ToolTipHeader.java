/*
 * Supplies header tooltips per model column from the toolTips array, and shows the column's width
 * instead while Ctrl and Shift are held. When the array is null, a header text wider than its
 * column becomes the tooltip. Any null or empty result falls back to JTableHeader's own tooltip.
 */
package rma.awt.table;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.util.RMAIO;

/**
 * A JTableHeader which displays toolTip text.
 */
public class ToolTipHeader extends JTableHeader
{
    /**
     * Indexed by model column, so entries stay with the data after columns are moved.
     */
    String toolTips[];
    public ToolTipHeader(TableColumnModel cm)
    {
        super(cm);
    }

    @Override
    public String getToolTipText(MouseEvent e)
    {
        int index = columnAtPoint(e.getPoint());
        if (index < 0)
            return null;
       if (getTable() == null)
           return null;
       int realIndex = getTable().convertColumnIndexToModel(index);
       String s= null;
       TableColumn row = getColumnModel().getColumn(index);
        // Checked before the array lookup, so the width takes precedence over any stored tooltip.
        if(e.isControlDown() && e.isShiftDown() && row != null)
            return Integer.valueOf(row.getWidth()).toString(); 
        
       // A null array throws here and leads to the width check. A null entry in a non-null array
       // does not, and goes straight to the default tooltip.
       try
       {
           s= toolTips[realIndex];
       }
       catch(NullPointerException ne)
       {
           if(row != null)
           {   // give a tooltip only if the string data
               // cannot fit in the current column width.
               Font table_font =  getFont();
               FontMetrics fm = getFontMetrics(table_font);
               if(fm.stringWidth(row.getHeaderValue().toString()) >
                                                        row.getWidth() )
                {
                  s=row.getHeaderValue().toString();
                  if(s.indexOf((int)'\n') > -1)
                       s = RMAIO.toHtmlString(s);
                }
           }
           else
               s=null;
       }
       catch(ArrayIndexOutOfBoundsException ae)
       {
           s=null;
       }
       if( s == null || (s!=null && s.length() <1 ))
           s=super.getToolTipText(e);
       return s;
   }
    
}
