/*
 * Draws a marker line for a run time window and a matching legend picture.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Glyph that draws a marker line for a run time window.
 */
public class TimeWindowPlotGlyph extends G2dGlyph
{
	
	TimeWindowPlotData plotData;
	G2dMarkerLine markerLine;

	/**
	 * Drawing goes through markerLine, clipped to the visible rectangle.
	 */
	public void draw(Graphics g)
	{
		_scale.getAxis(0).getActMax();
		_scale.getAxis(0).getActMin();
		plotData.getTimeWindow().getStartTime().value();
		markerLine.drawLine(g, getVisibleRect());
	}

	public WorldRect getBounds() {
		return null;
	}

	/**
	 * @see hec.gfx2d.G2dObject#drawLegendPict(java.awt.Graphics, int, java.awt.Dimension)
	 */
	public void drawLegendPict(Graphics g, int scale, Dimension dim) {
		// Saves the color and stroke, draws a dashed horizontal line through the middle of the
		// legend box, then restores both; a width of 20 gives a line from x=1 to x=18.
		Color sc = g.getColor();
		g.setColor(markerLine.getProperties().lineColor);
		Stroke str = ((Graphics2D)g).getStroke();
		new G2dLineProperties();
		((Graphics2D)g).setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
						10.0f, G2dLineProperties.DASH_STYLE_PATTERN,
						0.0f));
		
		g.drawLine(1,dim.height/2,dim.width-2,dim.height/2);
		g.setColor(sc);
		((Graphics2D)g).setStroke(str);
			
	}

}
