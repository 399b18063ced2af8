/*
 * Component listener holding a browser frame; its resize and show handlers are empty, so these
 * events change nothing.
 */
package com.ixnebex.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class BrowserFrameComponentListener extends ComponentAdapter {
   BrowserFrameComponentListener(BrowserFrame frame) {
	super();
	this.frame = frame;
}
   @Override
public void componentResized(ComponentEvent ce) {
   }
   
   @Override
public void componentShown(ComponentEvent ce) {
   }
	final BrowserFrame frame;

}
