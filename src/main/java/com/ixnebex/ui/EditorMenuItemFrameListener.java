/*
 * Calls the editor menu item's windowClosed when its internal frame has closed; the adapter leaves
 * every other frame event empty.
 */
package com.ixnebex.ui;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class EditorMenuItemFrameListener extends InternalFrameAdapter {

   final EditorMenuItem menuItem;

   EditorMenuItemFrameListener(EditorMenuItem menuItem) {
      this.menuItem = menuItem;
   }

   @Override
   public void internalFrameClosed(InternalFrameEvent e) {
      menuItem.windowClosed();
   }

}
