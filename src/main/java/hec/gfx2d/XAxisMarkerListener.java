/*
 * Forwards the "On X-Axis" menu action to the viewport's addXAxisMarker, which uses the popup
 * location or prompts.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XAxisMarkerListener implements ActionListener {
  

	private final Viewport viewport;

	XAxisMarkerListener(Viewport viewport) {
	  this.viewport = viewport;
  }
  
	public void actionPerformed(ActionEvent e) {
		viewport.addXAxisMarker(); 
	}
  
}
