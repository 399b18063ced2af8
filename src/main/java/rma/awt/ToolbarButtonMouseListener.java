/*
 * Shows the attribute button's popup at the click point on a right click, but only while the
 * button is both enabled and selected; all other clicks are ignored.
 */
package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ToolbarButtonMouseListener
  extends MouseAdapter
{
  final RMAJAttributeToolbarButton button;

  ToolbarButtonMouseListener( RMAJAttributeToolbarButton button )
  {
    this.button = button;
  }

  public void mouseClicked(final MouseEvent e)
  {
    if(SwingUtilities.isRightMouseButton(e) &&
       button.isEnabled() && button.isSelected())
    {
      button.showPopup(e.getPoint());
    }
  }
}
