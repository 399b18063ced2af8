/*
 * Paints the panel's sample text in its chosen font, black on a white, bevelled background, with a
 * preferred size of 200x60.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Shows the sample text of a font chooser panel in the font chosen.
 */
class FontPreview extends JPanel
{
	final FontChooserPanel panel;

	FontPreview(FontChooserPanel panel, Component parent)
	{
		this.panel = panel;
		setBackground(Color.white);
		setBorder(BorderFactory.createLoweredBevelBorder());
		setPreferredSize(new Dimension(200, 60));
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Nothing but the background is drawn while no font is chosen.
		if(panel.getSelectedFont() == null)
			return;
		g.setFont(panel.getSelectedFont());
		g.setColor(Color.black);
		String text = panel.sampleField != null ? panel.sampleField.getText() : "AaBbCc 123";
		FontMetrics fm = g.getFontMetrics();
		// x centres the text but stays at least 4 px from the left. y centres ascent minus
		// descent: height 60, ascent 12, descent 3 gives (60+12-3)/2 = 34.
		g.drawString(text, Math.max(4, (getWidth() - fm.stringWidth(text)) / 2),
			(getHeight() + fm.getAscent() - fm.getDescent()) / 2);
	}
}
