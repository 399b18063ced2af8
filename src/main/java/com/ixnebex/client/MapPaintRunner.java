/*
 * Because run is synchronized on this instance, concurrent calls of one runner take turns, and an
 * invisible schematic is skipped without painting.
 */
package com.ixnebex.client;

/** 
 * Paints the map of a visible schematic and revalidates the browser frame.
 *
 */
final class MapPaintRunner implements Runnable {
      MapPaintRunner(MapSchematic schematic) {
         super();
         this.schematic = schematic;
      }
      @Override
	public synchronized void run() {
         if ( !schematic.isVisible()) {
            return;
         }
         
         schematic.mapPanel.paintMap();
         System.out.println(schematic.getTitle()+".PaintRunner.run:paintMap");

         schematic.revalidate();
         // Invalidate and then validate forces the whole browser frame to lay out again before the
         // repaint.
         Browser.getBrowserFrame().invalidate();
         Browser.getBrowserFrame().validate();
         Browser.getBrowserFrame().repaint();
      }
    final MapSchematic schematic;   
}
