/*
 * Each click on the memory monitor surface toggles it: a null thread means it is stopped, so the
 * click starts it; otherwise the click stops it.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MemoryMonitorSurfaceMouseListener extends MouseAdapter {

   final MemoryMonitorPanel.Surface surface;

   MemoryMonitorSurfaceMouseListener( MemoryMonitorPanel.Surface surface ) {
      this.surface = surface;
   }

   @Override
   public void mouseClicked( MouseEvent ev ) {
      if ( surface.thread == null ) {
         surface.start();
      } else {
         surface.stop();
      }
   }

}
