/*
 * Mouse press handler that maps the pressed point to HSB through the panel's filter and applies
 * it; unlike dragging, the point is not clamped.
 */
package ui.awt.colorchooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PanelMousePressListener extends MouseAdapter {
	final DefaultHSBChooserPanel panel;

	PanelMousePressListener(DefaultHSBChooserPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		float hsb[] = new float[3];
		panel.filter.computeHsb(event.getX(), event.getY(), hsb);
		panel.setHsbColor(hsb[0], hsb[1], hsb[2]);
	}
}
