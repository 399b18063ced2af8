package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

import rma.util.FillPatternFactory;

/**
 * This class is an icon that shows a swatch of a fill pattern. It
 * is intended to be used with the FillPatternRenderer.
 */
class FillPatternIcon implements Icon {
	/**
	 * Icon that shows a fill pattern swatch inside a one-pixel black border.
	 */
	final FillPatternRenderer renderer;

    private int width;

    private int height;

    private Color color;

    private int patternType;

    /**
     * Creates a 50x15 icon with a blue pattern.
     * 
     * @param _renderer
     *            The renderer that owns this icon
     */
    public FillPatternIcon(FillPatternRenderer _renderer) {
        this(_renderer, Color.blue, 50, 15);
    }

    /**
     * Creates an icon with the given pattern color and size.
     * 
     * @param _renderer
     *            The renderer that owns this icon
     * @param color
     *            The color of the pattern
     * @param width
     *            The width of the icon
     * @param height
     *            The height of the icon
     */
    public FillPatternIcon(FillPatternRenderer _renderer, Color color, int width,
            int height) {
	    renderer=_renderer;
        // Pattern type 0 is used until setPatternType is called.
        patternType = 0;
        this.color = color;
        this.width = width;
        this.height = height;
    }

    /**
     * This method will render the pattern swatch to the graphics using the currently
     * set properties.
     * 
     * @param c
     *            The component whose icon is being rendered
     * @param g
     *            The graphics used to render the swatch
     * @param xx
     *            The X position of the swatch
     * @param yy
     *            The Y position of the swatch
     */
    @Override
	public void paintIcon(Component c, Graphics g, int xx, int yy) {
        g.getColor();
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.black);
        // ---- Draw the border ----
        g2.drawRect(xx, yy, width - 1, height - 1);
        g2.setColor(color);
        // The paint replaces the plain color just set, so the swatch uses the pattern.
        g2.setPaint(FillPatternFactory.createFillPattern(patternType, color));
        // The fill is inset by one pixel on each side, so a 50x15 icon fills 48x13 inside the
        // border.
        g2.fillRect(xx + 1, yy + 1, width -2, height -2);

    }

    public void setColor(Color newColor) {
        color = newColor;
    }

    public void setPatternType(int type) {
        patternType = type;
    }

    /**
     * This will get the width of the surface. This value is used by the
     * layout
     * manager to define the size of the surface.
     */
    @Override
	public int getIconWidth() {
        return width;
    }

    /**
     * This will get the height of the surface. This value is used by the
     * layout
     * manager to define the size of the surface.
     */
    @Override
	public int getIconHeight() {
        return height;
    }

}
