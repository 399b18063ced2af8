package com.ixnebex.client;

/**
 * Resizes the map viewport to the schematic's viewport size and
 * resets the scroll bars.
 *
 */
final class MapViewportRefreshTask implements Runnable {
	   MapViewportRefreshTask(MapInternalFrameListener listener) {
		super();
		this.listener = listener;
	}
   @Override
public void run() {
	  // The viewport is sized first, so the scroll bars are reset against the new size.
	  listener.schematic.getMapPanel().viewport().setSize( listener.schematic.getViewportSize() );
	  listener.schematic.getMapPanel().resetScrollbars();
   }
   final MapInternalFrameListener listener;
  
 }
