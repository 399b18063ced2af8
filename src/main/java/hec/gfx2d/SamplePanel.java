/*
 * Draws a sample of the settings while they are being edited, reading the background and border
 * panels it was given each time it paints. paintComponent takes everything from those panels, so
 * any panel left null simply has its part skipped. Only the text and alignment setters call
 * repaint, so a change made in a panel shows once something else repaints this sample.
 */
package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;

import rma.util.FillPatternFactory;

/**
 * Preview of a filled, bordered area with text, drawn from the background and border panels it
 * is given; with a None/Custom panel set to None it is left blank.
 */
public class SamplePanel extends JPanel {
	G2dBackgroundPropertiesPanel backgroundPanel = null;
	LinePropertiesPanel borderPanel = null;
	G2dNoneCustomPanel noneCustomPanel = null;
	String sampleText = null;
	/** "LEFT", "CENTER" or "RIGHT". */
	String textAlignment = "CENTER";

	public SamplePanel() {
		setPreferredSize(new Dimension(100, 40));
	}

	public void setBackgroundPropPanel(G2dBackgroundPropertiesPanel p) { backgroundPanel = p; }
	public void setBorderPropPanel(LinePropertiesPanel p) { borderPanel = p; }
	public void setNoneCustomPanel(G2dNoneCustomPanel p) { noneCustomPanel = p; }
	public void setSampleText(String s) {
		sampleText = s;
		repaint();
	}
	public void setTextAlignment(String a) {
		textAlignment = a;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The None choice hides the whole sample, text included; the cleared background from super
		// still shows.
		if (noneCustomPanel != null && noneCustomPanel.jNoneRadio.isSelected()) return;
		// A copy of the graphics is drawn on, so the stroke and composite set below never reach
		// the caller's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		Insets in = getInsets();
		// The drawn box sits 4 pixels inside the insets on each side, so 8 comes off the width and
		// the height.
		int x = in.left + 4, y = in.top + 4;
		int w = getWidth() - in.left - in.right - 8, h = getHeight() - in.top - in.bottom - 8;
		// A panel too small for a box draws nothing.
		if (w <= 0 || h <= 0) {
			g2.dispose();
			return;
		}
		if (backgroundPanel != null && backgroundPanel.isCustomEnabled()) {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, backgroundPanel.getAlpha()));
			g2.setPaint(FillPatternFactory.createFillPattern(backgroundPanel.getBackgroundFill(), backgroundPanel.getBackgroundColor()));
			g2.fillRect(x, y, w, h);
			// The opacity goes back to full before the border and text are drawn, so only the fill
			// is see-through.
			g2.setComposite(AlphaComposite.SrcOver);
		}
		if (borderPanel != null && borderPanel.isCustom()) {
			g2.setColor(borderPanel.getColor());
			g2.setStroke(new BasicStroke(borderPanel.getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
					borderPanel.getPattern(), 0f));
			g2.drawRect(x, y, w, h);
		}
		if (sampleText != null) {
			g2.setColor(Color.black);
			FontMetrics fm = g2.getFontMetrics();
			int tw = fm.stringWidth(sampleText);
			// An unknown alignment centers the text. For example, w = 100 and tw = 40 give tx = x
			// + 30.
			int tx = "LEFT".equalsIgnoreCase(textAlignment) ? x + 4
					: "RIGHT".equalsIgnoreCase(textAlignment) ? x + w - tw - 4 : x + (w - tw) / 2;
			// Puts the baseline so the ascent is roughly centered in the box, 2 pixels higher.
			g2.drawString(sampleText, tx, y + (h + fm.getAscent()) / 2 - 2);
		}
		g2.dispose();
	}
}
