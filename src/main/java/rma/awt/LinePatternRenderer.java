/*
 * Draws each list entry as a line in a dash pattern. The list value must be a float[] dash
 * pattern, which is handed to an icon along with the current color. One label and icon are reused
 * for every cell, so each call resets pattern, color and selection colors before returning the
 * same component.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class LinePatternRenderer extends JLabel implements ListCellRenderer
{
  private Color color = Color.blue;
  private LinePatternIcon icon = new LinePatternIcon(this);
  
  public LinePatternRenderer()
  {
    // Opaque so the selection and list background colors set below are actually painted.
    setOpaque(true);
    setIcon(icon);
  }
  
  public LinePatternRenderer(Color aColor)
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
    // Throws ClassCastException if the list holds anything other than float[] values.
    float[] pattern = (float[]) value;    

    icon.setColor(color);
    icon.setDashPattern(pattern);
    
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
