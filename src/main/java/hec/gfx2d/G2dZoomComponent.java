package hec.gfx2d;

import hec.geometry.LocalRect;

import java.awt.Graphics;

/**
 * A component that G2dZoomAdapter can zoom: into a dragged rectangle, or by a factor.
 */
public interface G2dZoomComponent {
	void zoomIn(LocalRect rect);
	void zoomByFactor(double factor);
	Graphics getGraphics();
}
