package hms.map;

import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;

/** 
 *  Canvas that can draw a series of vertical and horizontal gridlines at offsets
 *  that are an integral component of the world rectangle (taken from the scale)
 */
public class GridMapCanvas extends MapCanvas {
	
	private int gridDivisions = 10; // divide rect width by gridDivisons

	//==============================================================
	// Constructor
	//==============================================================

	/** create a grid canvas and associate it with a map panel */
	public GridMapCanvas(MapPanel owner)
	{
		super(owner);
	}

	/** Draws the map into the new buffer: the paint that showed the canvas may have come before it. */
	@Override
	public void componentResized(ComponentEvent e)
	{
		super.componentResized(e);
		repaint();
	}
	
	
	//==============================================================
	// METHODS : MapCanvas overrides
	//==============================================================

	/**
	 * 
	 * paintCoordinateGrid - paint the coordinate grid using the specified scale,
	 * doing the math from the scale's world rectangle
	 */
	@Override
	public void paintCoordinateGrid(Graphics g, MapScale scale)
	{
        WorldRect worldRect = scale.getWorldRect();
        
        // Both directions use the same spacing, derived from the width. Example: a world rect 1000
        // wide and 500 high gives spacing 100, so about 11 vertical lines and 6 horizontal lines.
        double spacing = worldRect.width() / gridDivisions;
        
        g.setColor(java.awt.Color.lightGray);
        
		// draw a series of lines, spaced apart to drawn the desired number of gridlines within the worldRect
		int y1 = scale.n2y( worldRect.n);
		int y2 = scale.n2y( worldRect.s);
		
		for (double tic = worldRect.w; tic <= worldRect.e; tic += spacing) {
			int xTranslate = scale.e2x(tic);
			g.drawLine(xTranslate, y1, xTranslate, y2);
		}
		int x1 = scale.e2x(worldRect.w);
		int x2 = scale.e2x(worldRect.e);
		
		for (double tic = worldRect.s; tic <= worldRect.n; tic += spacing) {
			int yTranslate = scale.n2y(tic);
			g.drawLine(x1, yTranslate, x2, yTranslate);
		}
	}
}
