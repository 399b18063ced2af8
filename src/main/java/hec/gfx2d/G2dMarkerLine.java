/*
 * Turns the marker value into a pixel position with the Scale, using e2x for a vertical line and
 * n2y for a horizontal one. drawLine records that position in drawnAt, fills one side of the area
 * when a fill type is set, then draws the line and the label. It restores the caller's color,
 * stroke and paint afterwards. contains tests against drawnAt, so hit testing only works after a
 * draw. showPopup offers editing and deletion through the viewport given by setViewport.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.Scale;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.util.FillPatternFactory;

/**
 * Draws a marker across a viewport: a vertical line at an x value or a horizontal one at a y
 * value, as its G2dMarkerProperties say.
 */
public class G2dMarkerLine {
	G2dMarkerProperties markerProperties;
	Scale scale;
	Viewport viewport = null;
	/** Pixel position of the line when last drawn; MIN_VALUE before that. */
	int drawnAt = Integer.MIN_VALUE;

	public G2dMarkerLine(G2dMarkerProperties props, Scale scale) {
		markerProperties = props;
		this.scale = scale;
	}

	public void setViewport(Viewport v) { viewport = v; }
	public Scale getScale() { return scale; }
	public void setScale(Scale s) { scale = s; }
	public G2dMarkerProperties getProperties() { return markerProperties; }
	/**
	 * Null is ignored and the current properties are kept.
	 */
	public void setProperties(G2dMarkerProperties p) {
		if (p != null) markerProperties = p;
	}
	public double getMarkerValue() { return markerProperties.getMarkerValue(); }

	boolean vertical() {
		// drawOnAxis 0 draws a vertical line at an x value; any other value draws a horizontal
		// line at a y value.
		return markerProperties.drawOnAxis == 0;
	}

	public void drawLine(Graphics g, Rectangle area) {
		// Nothing is drawn and drawnAt keeps its previous value.
		if (scale == null || area == null) return;
		Graphics2D g2 = (Graphics2D) g;
		// The color, stroke and paint are saved so they can be restored at the end, leaving the
		// caller's graphics as they were.
		Color oldColor = g.getColor();
		Stroke oldStroke = g2.getStroke();
		Paint oldPaint = g2.getPaint();
		int pos = vertical() ? scale.e2x(getMarkerValue()) : scale.n2y(getMarkerValue());
		drawnAt = pos;
		if (markerProperties.getFillType() != 0) {
			Rectangle r;
			// Fill type 1 covers the right side of a vertical line or the area above a horizontal
			// one; any other nonzero type covers the left side or below. For example, with area.x
			// 10, area.width 100 and pos 40, a vertical type-1 fill is Rectangle(40, y, 70, h),
			// and otherwise it is Rectangle(10, y, 30, h).
			boolean high = markerProperties.getFillType() == 1;
			if (vertical()) r = high ? new Rectangle(pos, area.y, area.x + area.width - pos, area.height)
					: new Rectangle(area.x, area.y, pos - area.x, area.height);
			else r = high ? new Rectangle(area.x, area.y, area.width, pos - area.y)
					: new Rectangle(area.x, pos, area.width, area.y + area.height - pos);
			g2.setPaint(FillPatternFactory.createFillPattern(markerProperties.getFillPattern(), markerProperties.getFillColor()));
			// The intersection clips the fill to the area when pos lies outside it; a negative
			// width gives an empty rectangle.
			g2.fill(r.intersection(area));
		}
		if (markerProperties.drawLine()) {
			g2.setColor(markerProperties.getLineColor());
			// Butt caps with miter limit 10; a null dash pattern from the properties gives a solid
			// line.
			g2.setStroke(new BasicStroke(markerProperties.getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
					10f, markerProperties.getLinePattern(), 0f));
			if (vertical()) g2.drawLine(pos, area.y, pos, area.y + area.height);
			else g2.drawLine(area.x, pos, area.x + area.width, pos);
		}
		String label = markerProperties.markerLabel;
		// The label uses the line color and the current font of the graphics.
		if (markerProperties.drawLabel && label != null && label.length() > 0) {
			g2.setColor(markerProperties.getLineColor());
			int asc = g2.getFontMetrics().getAscent();
			// A vertical label sits 3 pixels right of the line with its baseline ascent plus 2
			// below the area top; a horizontal one starts 3 pixels in from the left edge, 3 pixels
			// above the line.
			if (vertical()) g2.drawString(label, pos + 3, area.y + asc + 2);
			else g2.drawString(label, area.x + 3, pos - 3);
		}
		g2.setStroke(oldStroke);
		g2.setPaint(oldPaint);
		g.setColor(oldColor);
	}

	/** True when the point lies within 3 pixels of the line as last drawn. */
	public boolean contains(LocalPt pt) {
		// False before the first draw, while drawnAt is still MIN_VALUE.
		if (pt == null || drawnAt == Integer.MIN_VALUE) return false;
		// Compares x for a vertical line and y for a horizontal one; a distance of exactly 3 still
		// counts.
		return Math.abs((vertical() ? pt.x : pt.y) - drawnAt) <= 3;
	}

	public void showPopup(Component parent, int x, int y) {
		JPopupMenu menu = new JPopupMenu();
		menu.add(new RMAJMenuLabel("Marker Line"));
		menu.addSeparator();
		JMenuItem mi = new JMenuItem("Edit Properties");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editProperties();
			}
		});
		menu.add(mi);
		mi = new JMenuItem("Delete Marker");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Without a viewport the item does nothing.
				if (viewport != null) {
					viewport.deleteMarkerLine(G2dMarkerLine.this);
					viewport.setDirty();
					viewport.repaint();
				}
			}
		});
		menu.add(mi);
		menu.show(parent, x, y);
	}

	void editProperties() {
		G2dLineMarkerPropertiesPanel linePanel = new G2dLineMarkerPropertiesPanel();
		// The panel is handed the live properties object, not a copy.
		linePanel.setData(markerProperties);
		Window w = viewport != null ? SwingUtilities.windowForComponent(viewport) : null;
		DefaultJPanel[] panels = new DefaultJPanel[] { linePanel };
		// A window that is neither a Frame nor a Dialog, such as a JWindow, hands on to its owner.
		while (w != null && !(w instanceof Frame) && !(w instanceof Dialog)) w = w.getOwner();
		// With no window, w is null, instanceof Dialog is false, and the cast null gives an
		// ownerless dialog.
		G2dPropertiesDlg dlg = (w instanceof Dialog) ? new G2dPropertiesDlg((Dialog) w, false, "Edit Marker Properties", panels)
				: new G2dPropertiesDlg((Frame) w, false, "Edit Marker Properties", panels);
		// The OK listener only marks the viewport dirty and repaints it.
		dlg.addOKListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (viewport != null) {
					viewport.setDirty();
					viewport.repaint();
				}
			}
		});
		dlg.setVisible(true);
	}

	public String toString() {
		String l = markerProperties.markerLabel;
		// Without a label the text names the value, for example "Marker at 12.5".
		return (l != null && l.length() > 0) ? l : "Marker at " + getMarkerValue();
	}
}
