/*
 * Mouse drag handler for the HSB chooser. The drag point is clamped to the gradient panel, so
 * dragging outside keeps the edge color. It is then mapped to HSB by the panel's filter and
 * applied as the panel's color.
 */
package ui.awt.colorchooser;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class PanelMouseDragListener extends MouseMotionAdapter {
	final DefaultHSBChooserPanel panel;

	PanelMouseDragListener(DefaultHSBChooserPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		int width = panel.gradientPanel.getWidth();
		int height = panel.gradientPanel.getHeight();
		int x = event.getX();
		int y = event.getY();
		// keep the point inside the gradient panel
		if (x >= width)
			x = width - 1;
		if (y >= height)
			y = height - 1;
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		float hsb[] = new float[3];
		panel.filter.computeHsb(x, y, hsb);
		panel.setHsbColor(hsb[0], hsb[1], hsb[2]);
	}
}
