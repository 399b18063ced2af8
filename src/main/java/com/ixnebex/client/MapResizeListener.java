/*
 * On resize and on show, sizes the map panel's viewport to the schematic's viewport size, then
 * resets the scroll bars once that size is set.
 */
package com.ixnebex.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MapResizeListener extends ComponentAdapter {
   MapResizeListener(MapSchematic schematic) {
	super();
	this.schematic = schematic;
}
@Override
public void componentResized(ComponentEvent e) {
      schematic.getMapPanel().viewport().setSize(schematic.getViewportSize());
      schematic.getMapPanel().resetScrollbars();
   }
   @Override
public void componentShown(ComponentEvent e) {
      // Same two steps in the same order, for a schematic that becomes visible.
      schematic.getMapPanel().viewport().setSize(schematic.getViewportSize());
      schematic.getMapPanel().resetScrollbars();
   }
	final MapSchematic schematic;

}
