/*
 * Gives a flat toggle button a border while the mouse is over it and tracks the pressed or
 * released state it paints with. Every handler does nothing while the button is disabled; each
 * state change writes the button's state field and then repaints it.
 */
package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FlatPanelToggleButtonMouseListener extends MouseAdapter
{
  final FlatPanelToggleButton button;

  FlatPanelToggleButtonMouseListener(FlatPanelToggleButton b)
  {
    button = b;
  }	
  
  public void mouseEntered(MouseEvent e)
  {
    if(!button.isEnabled())
      return;

    button.setBorderPainted(true);
  }
  
  public void mouseExited(MouseEvent e)
  {
    if(!button.isEnabled())
      return;
      
    // A selected button keeps its border after the mouse leaves, so the border also shows the
    // selection.
    if(!button.isSelected())
      button.setBorderPainted(false);
  }
  
  public void mousePressed(MouseEvent e)
  {
    if(!button.isEnabled())
      return;
    
    button.state = FlatPanelToggleButton.PRESSED;
    button.repaint();
  }
  
  public void mouseReleased(MouseEvent e)
  {
    if(!button.isEnabled())
      return;
      
    button.state = FlatPanelToggleButton.RELEASED;
    button.repaint();
  }
  
  
  

}
