/*
 * On mouse release, opens the messages area popup menu at the click point if the release is the
 * platform popup trigger or comes from the right button.
 */
package com.ixnebex.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class MessagesAreaPopupListener extends MouseAdapter {
   MessagesAreaPopupListener(MessagesArea area) {
	super();
	this.area = area;
}

@Override
public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger() ||  SwingUtilities.isRightMouseButton(e) ) {
        area.displayPopupMenu(e.getPoint() );
      }
   }

	final MessagesArea area;
  }
