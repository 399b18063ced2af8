package com.ixnebex.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Handles right-mouse click to display popup menu.
 */
final class PopupMouseAdapter
      extends MouseAdapter
{
   /** Constructor.
    *  @param panel the ValueDisplayPropLegendPanel.
    */
   PopupMouseAdapter(ValueDisplayPropLegendPanel panel)
   {
      super();
      _panel=panel;
   }

   /** Handles right-mouse click to display popup menu.
    *  @param e the MouseEvent.
    */
   @Override
   public final void mousePressed(MouseEvent e)
   {
      // Some platforms report the popup trigger only on release, so the right-button check also
      // lets a press open the menu.
      if(e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
      {
         // The point is in the source component's coordinates.
         _panel.displayPopupMenu(e.getPoint());
      }
   }

   /** Attributes */

   final ValueDisplayPropLegendPanel _panel;
}
