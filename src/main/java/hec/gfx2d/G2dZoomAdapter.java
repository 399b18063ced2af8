/*
 * Mouse handler for zooming a G2dZoomComponent: a left-button press anchors a rectangle, each drag
 * redraws it in XOR mode, and the release zooms into it. A right-button release zooms by a factor
 * of 2.0 instead. The zooming flag links the press, drag and release events, and previousRect
 * holds the outline last drawn so it can be erased.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.LocalRect;
import hec.geometry.WorldPt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import rma.awt.RmaImage;

/**
 * Left mouse button drags out an interactive zoom rectangle. Right mouse button
 * zooms by a factor of two. A zoom rectangle of (less than three pixels)
 * leaves the window as it was.
 */
public class G2dZoomAdapter extends G2dMouseAdapter {
	boolean zooming = false; // AKA dragging mouse for interactive zoom
	boolean buttonDown = false;

	LocalPt anchorPt = new LocalPt();
	LocalPt dragPt = new LocalPt();
	LocalRect zoomRect = new LocalRect();
	/**
	 * Outline currently on screen; drawing it again in XOR mode erases it.
	 */
	LocalRect previousRect = new LocalRect();
	protected Cursor _zoomCursor = null;
	WorldPt worldPt = new WorldPt();
	protected G2dZoomComponent zComp = null;
	
	public G2dZoomAdapter(G2dZoomComponent zComp, JPanel panel) {
		super();
		this.zComp = zComp;

		Image image = RmaImage.loadURLImage(panel, "Images/ZoomCursor.gif");
		if (image != null) {
			// The cursor hotspot sits 5 pixels in from the image's top-left corner.
			_zoomCursor = Toolkit.getDefaultToolkit().createCustomCursor(image,
					new Point(5, 5), "ZoomCursor");
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (zooming) {
			dragPt.init(e.getX(), e.getY());
			zoomRect.init(anchorPt, dragPt);
			zooming = false;
			// Under 3 pixels in either direction, for example a 2-by-40 drag, the leftover outline
			// is erased and the view is not zoomed.
			if (zoomRect.width() < 3 || zoomRect.height() < 3) {
				// cleanup
				Graphics g = zComp.getGraphics();
				g.setXORMode(new Color(255, 255, 255));
				g.drawRect(previousRect.l, previousRect.t, previousRect
						.width(), previousRect.height());
				g.setPaintMode();
				g.dispose();
			} 
			else if (zComp != null)
				zComp.zoomIn(zoomRect);
		} else if (pressedButton3(e)) {
			zooming = false;
			if (zComp != null)
				zComp.zoomByFactor(2.0);
		}
		buttonDown = false;
	}

	public void mousePressed(MouseEvent e) {
		if (pressedButton1(e)) {
			anchorPt.init(e.getX(), e.getY());

			// Starts the previous outline at the anchor point so the first drag has a rectangle to
			// erase.
			previousRect.initToPoint(anchorPt);
			buttonDown = true;
			zooming = true;
		} else if (pressedButton3(e)) {
			zooming = false;
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (zComp != null && zooming) {
			Graphics g = zComp.getGraphics();
			g.setXORMode(new Color(255, 255, 255));
			dragPt.init(e.getX(), e.getY());
			zoomRect.init(anchorPt, dragPt);
			// Drawing the old outline again in XOR mode removes it before the new one is drawn, so
			// only one outline shows at a time.
			g.drawRect(previousRect.l, previousRect.t, previousRect.width(),
					previousRect.height());
			g.drawRect(zoomRect.l, zoomRect.t, zoomRect.width(), zoomRect
					.height());
			g.setPaintMode();
			g.dispose();
			previousRect.init(zoomRect);
		}
	}

	public Cursor getCursor() {
		// Falls back to the superclass cursor when the zoom image could not be loaded.
		if (_zoomCursor == null)
			return super.getCursor();
		return _zoomCursor;
	}
}
