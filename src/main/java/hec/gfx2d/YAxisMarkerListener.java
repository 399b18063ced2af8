/*
 * Forwards the "On Y-Axis" menu action to the viewport's addYAxisMarker, which uses the popup
 * location or prompts.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class YAxisMarkerListener implements ActionListener {
  

	private final Viewport viewport;

	YAxisMarkerListener(Viewport viewport) {
	  this.viewport = viewport;
  }
  
	public void actionPerformed(ActionEvent e) {
		viewport.addYAxisMarker(); 
	}
  
}
