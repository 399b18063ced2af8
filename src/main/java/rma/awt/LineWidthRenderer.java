/*
 * Draws each list entry as a line of a given width. The list value must be a Float, which is
 * handed to an icon along with the current color. One label and icon are reused for every cell, so
 * each call resets width, color and selection colors before returning the same component.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class LineWidthRenderer extends JLabel implements ListCellRenderer
{
  private Color color = Color.blue;
  private LineWidthIcon icon = new LineWidthIcon(this);
  
  public LineWidthRenderer()
  {
    // Opaque so the selection and list background colors set below are actually painted.
    setOpaque(true);
    setIcon(icon);
  }
  
  public LineWidthRenderer(Color aColor)
  {
    this();
    
    setColor(aColor);
  }
  
  public void setColor(Color aColor)
  {
    // A null color is ignored and the previous color, blue by default, stays in use.
    if(aColor == null)
      return;
      
    color = aColor;
  }
  
  public Component getListCellRendererComponent(JList list,
                                                java.lang.Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus)
  {
    // A non-Float value throws ClassCastException, and a null value fails on floatValue.
    Float width = (Float) value;    

    icon.setColor(color);
    icon.setLineWidth(width.floatValue());
    
    if (isSelected) 
    {
      setForeground(list.getSelectionForeground());
      setBackground(list.getSelectionBackground());
    } 
    else 
    {
      setForeground(list.getForeground());
      setBackground(list.getBackground());
    }

    return this;
  }


}
