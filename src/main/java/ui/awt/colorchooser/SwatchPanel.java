/*
 * Paints colours as a grid of equal swatches and maps mouse points back to the colour under them,
 * which the panel's tooltips and the chooser's click handling both use. The constructor calls the
 * subclass's initSizes and then initColors, which must fill swatchSize, gap, gridSize and colors.
 * The Java language runs these calls before the subclass's own field initialisers, so they cannot
 * rely on the subclass's fields.
 */
package ui.awt.colorchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A grid of colour swatches; subclasses set the sizes and colours.
 */
abstract class SwatchPanel extends JPanel
{
	protected Color[] colors;
	protected Dimension swatchSize;
	protected Dimension gridSize;
	protected Dimension gap;

	SwatchPanel()
	{
		initSizes();
		initColors();
		// Setting any tooltip text registers the panel with the tooltip manager, which then asks
		// getToolTipText(MouseEvent) for the text at each point.
		setToolTipText("");
	}

	protected abstract void initSizes();

	protected abstract void initColors();

	@Override
	public Dimension getPreferredSize()
	{
		// Each cell is a swatch plus its gap, less the last gap pixel, e.g. 10 columns of 10 pixel
		// swatches with a 1 pixel gap give 10 * 11 - 1 = 109.
		return new Dimension(gridSize.width * (swatchSize.width + gap.width) - 1,
			gridSize.height * (swatchSize.height + gap.height) - 1);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		for(int row = 0; row < gridSize.height; row++)
		{
			for(int col = 0; col < gridSize.width; col++)
			{
				int x = col * (swatchSize.width + gap.width);
				int y = row * (swatchSize.height + gap.height);
				g.setColor(getColorForCell(col, row));
				g.fillRect(x, y, swatchSize.width, swatchSize.height);
				g.setColor(Color.black);
				// A black line on the right and bottom edge of each swatch, drawn inside the
				// swatch.
				g.drawLine(x + swatchSize.width - 1, y, x + swatchSize.width - 1, y + swatchSize.height - 1);
				g.drawLine(x, y + swatchSize.height - 1, x + swatchSize.width - 1, y + swatchSize.height - 1);
			}
		}
	}

	private Color getColorForCell(int col, int row)
	{
		// Colours are stored row by row, so colors needs at least gridSize.width times
		// gridSize.height entries.
		return colors[row * gridSize.width + col];
	}

	/** The colour of the swatch at the point, or null off the swatches. */
	public Color getColorForLocation(int x, int y)
	{
		// A point in a gap counts as the cell before it, e.g. swatch 10 and gap 1 put x 10 in
		// column 0.
		int col = x / (swatchSize.width + gap.width);
		int row = y / (swatchSize.height + gap.height);
		if(col < 0 || row < 0 || col >= gridSize.width || row >= gridSize.height)
			return null;
		return getColorForCell(col, row);
	}

	@Override
	public String getToolTipText(java.awt.event.MouseEvent e)
	{
		Color c = getColorForLocation(e.getX(), e.getY());
		return c == null ? null : c.getRed() + ", " + c.getGreen() + ", " + c.getBlue();
	}
}
