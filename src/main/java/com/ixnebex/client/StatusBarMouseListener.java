package com.ixnebex.client;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

final class StatusBarMouseListener extends MouseAdapter {
   StatusBarMouseListener(BrowserFrame frame) {
	super();
	this.frame = frame;
}
@Override
public void mouseEntered(MouseEvent e) {

      // retrieve the source of the event
      Component   component = e.getComponent();

      // we only care if the source component was a menu item
      if ( component instanceof JMenuItem ) {
         // Entering anything that is not a menu item leaves the status message as it is.
         JMenuItem   menuItem = (JMenuItem)component;

         // retrieve the text we are going to use as the menu tip
         String menuTip = menuItem.getToolTipText();
         if ( menuTip != null ) {
            frame.showStatusMessage( menuTip );
         } else {
            // No tooltip clears the message, so the previous item's tip does not stay.
            frame.showStatusMessage( "" );
         }
      }
   }
   
   @Override
public void mouseExited(MouseEvent e) {
      // Leaving any component always clears the status message.
      frame.showStatusMessage( "" );
   }
	final BrowserFrame frame;

}
