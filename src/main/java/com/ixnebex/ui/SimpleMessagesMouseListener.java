/*
 * Opens the messages tab's popup menu on a right-button or popup-trigger click; the button test
 * also catches platforms whose popup trigger arrives on press rather than on click.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class SimpleMessagesMouseListener extends MouseAdapter {

   final SimpleMessagesTab  messagesTab;

   SimpleMessagesMouseListener(SimpleMessagesTab messagesTab) {
      this.messagesTab = messagesTab;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      if(e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
         messagesTab.displayPopupMenu(e);
      }
   }

}
