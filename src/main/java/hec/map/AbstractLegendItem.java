/*
 * Base for legend items that keep their own position and size in fields, separate from the Swing
 * component's bounds, and flag themselves dirty whenever the size actually changes. Subclasses
 * supply draw, which receives the map scale, and can read isDirty to decide whether to rebuild; no
 * method here clears the flag.
 */
package hec.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Abstract base class to extend when creating a new LegendItem.
 */
public abstract class AbstractLegendItem extends JComponent implements LegendItem {
	
    protected String _legendTitle = "";

    /** Origin and size of the item. */
    protected int _x;
    protected int _y;
    protected int _width;
    protected int _height;
    protected boolean _dirty; // a flag to indicate that the item needs to be redrawn.

    public AbstractLegendItem() {
        _dirty = true;
    }

    public boolean isDirty() {
        return _dirty;
    }

    public void setLegendTitle(String legendTitle) {
        if (legendTitle == null) {
            legendTitle = "";
        }
        _legendTitle = legendTitle;
    }
    
	public Dimension getPreferredSize()
	{
		return null;
	}

    public String getLegendTitle() {
        return _legendTitle;
    }

    abstract public void draw(Graphics g, MapScale scale);

    /**
     * Draws two nested black outlines one pixel apart inside the stored bounds; drawRect covers
     * width+1 pixels, hence the -1 and -3, and the caller's color is restored afterwards.
     */
    public void drawBorder(Graphics g) {
        Color oldColor = g.getColor();
        g.setColor(Color.black);
        g.drawRect(_x, _y, _width - 1, _height - 1);
        g.drawRect(_x + 1, _y + 1, _width - 3, _height - 3);
        g.setColor(oldColor);
    }

    /** Marks the item dirty when its size changes. */
    public void setSize(int width, int height) {
        if (_width != width || _height != height) {
            _width = width;
            _height = height;
            _dirty = true;
        }
    }

    /**
     * Moving does not mark the item dirty; like setSize and setBounds, this updates only the
     * stored fields and does not call the JComponent version.
     */
    public void setLocation(int x, int y) {
        _x = x;
        _y = y;
    }

    public void setBounds(Rectangle bounds)	{
        _x = bounds.x;
        _y = bounds.y;
        // The location is always taken, but dirty is set only when width or height differ, as in
        // setSize.
        if (_width != bounds.width || _height != bounds.height) {
            _width = bounds.width;
            _height = bounds.height;
            _dirty = true;
        }
    }

    /**
     * These report the stored size, so they agree with values set through setSize and setBounds.
     */
    public int getHeight() {
        return _height;
    }

    public int getWidth() {
        return _width;
    }
}
