package rma.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

import rma.util.RmaSymbol;

/**
 * This class is an icon appearance for a symbol. It
 * is intended to be used with the RmaSymbolRenderer to render the
 * appearance for symbols.
 */
class SymbolIcon implements Icon {
	/**
	 * Icon that draws one symbol from the size, colors and line width set on it.
	 */
	final RmaSymbolRenderer renderer;

    private int width;

    private int height;

    /**
     * size and lineWidth stay 0 until their setters are called.
     */
    private int size;

    private Color lineColor;

    private Color fillColor;

    private float lineWidth;

    /**
     * Creates a 50x15 icon with blue line and fill colors.
     * 
     * @param _renderer
     *            The renderer that owns this icon
     */
    public SymbolIcon( RmaSymbolRenderer _renderer) {
        // The default icon is 50 wide and 15 high with blue line and fill.
        this(_renderer,Color.blue, Color.blue, 50, 15);
    }

    /**
     * Creates an icon with the given colors and size.
     * 
     * @param _renderer
     *            The renderer that owns this icon
     * @param lineColor
     *            The line color of the symbol
     * @param fillColor
     *            The fill color of the symbol
     * @param width
     *            The width of the icon
     * @param height
     *            The height of the icon
     */
    public SymbolIcon(RmaSymbolRenderer _renderer, Color lineColor, Color fillColor, int width,
            int height) {
	    renderer=_renderer;
        this.lineColor = lineColor;
        this.fillColor = fillColor;
        this.width = width;
        this.height = height;
    }

    /**
     * This method will render the symbol, centered in the icon's size,
     * to the graphics using the currently set properties.
     * 
     * @param c
     *            The component whose icon is being rendered
     * @param g
     *            The graphics used to render the symbol
     * @param xx
     *            The X position of the icon
     * @param yy
     *            The Y position of the icon
     */
    @Override
	public void paintIcon(Component c, Graphics g, int xx, int yy) {
        // ---- store old color to return to ----
        Color oldColor = g.getColor();
        Graphics2D g2 = (Graphics2D) g;
        // The center is found by integer division, so a 50x15 icon draws at (25, 7) from its position.
        RmaSymbol.draw(g, renderer.getSymbol(), xx + width / 2, yy + height / 2, size, fillColor, lineColor, lineWidth);
        // The caller's color is restored so later painting with the same Graphics is unaffected.
        g2.setColor(oldColor);

    }

    /**
     * This will set the fill color of the symbol in the appearance. If the
     * color is null, the fill color will not be changed.
     * 
     * @param newFillColor
     *            New fill color of the symbol
     */
    public void setFillColor(Color newFillColor) {
        // A null fill is ignored, so the previous fill color is kept.
        if (newFillColor == null) {
            return;
        }
        fillColor = newFillColor;
    }

    /**
     * This will set the line color of the symbol in the appearance.
     * 
     * @param newLineColor
     *            New line color of the symbol
     */
    public void setLineColor(Color newLineColor) {
        // Unlike the fill color, a null line color is stored as given.
        lineColor = newLineColor;
    }

    /**
     * This will set the line width of the symbol in the appearance.
     * 
     * @param newLineWidth
     *            The new line width of the symbol
     */
    public void setLineWidth(float newLineWidth) {
        lineWidth = newLineWidth;
    }

    /**
     * This will set the size of the symbol in the appearance.
     * 
     * @param newSize
     *            The new size of the symbol
     */
    public void setSize(int newSize) {
        size = newSize;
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
