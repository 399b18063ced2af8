package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.heclib.util.HecTime;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * This class shows you how to implement a "basic" glyph class that associates
 * with a SimpleJTableStepData object. This dataset implements a step function
 * using two dimenionsl data. The data is taken a Java Table and presented as a
 * step functions. The underlying data may or may not be sorted.
 * 
 * This class will show you the steps required to implement a glyph that
 * displays in a View2d.
 * 
 */
public class SimpleJTableStepGlyph extends G2dGlyph {

	SimpleJTableStepData data;

	public SimpleJTableStepGlyph(Viewport viewport, SimpleJTableStepData data, Scale scale) {
		super(viewport, data, scale);
		this.data = data;
	}


	/**
	 * Called when the glyph gets painted, typically when you repaint a View 2d.
	 * Code that implements the rules for painting your dataset should be
	 * implemented here.
	 * 
	 * @param g
	 *            - The java graphics object to use for painting the graph.
	 */
	public void draw(Graphics g) {
		int i = 0;

		Rectangle r = getVisibleRect();

		if (data.xdata != null && data.ydata != null) {
			int xdata2plot = 0;
			double[] xtemp =new double[Math.max(10000, data._rows)];
			double[] ytemp =new double[Math.max(10000, data._rows)];

			//Collect the leading valid rows, stopping at a blank record.
			int nData = 0;
			// Drawing stops at the first -901.1 or invalid value, so any rows after it are never
			// drawn, even valid ones.
			for (i = 0; i < data._rows; i++) {
				double x = data.xdata[i];
				double y = data.ydata[i];
				if(y == -901.1) {
					i++;
					break;
				}
				if (!RMAConst.isValidValue(x) || !RMAConst.isValidValue(y)) {
					i++;
					break;
				}
				xtemp[nData] = x;
				ytemp[nData] = y;
				xdata2plot++;
				nData++;
			}
			
			
			
			// The old points are cleared first, so an empty result draws nothing instead of the
			// previous data.
			_line.clearLineData();
			//And then draw the stair steps.
			if (xdata2plot > 0) {
				_line.setLineData(xtemp, ytemp, xdata2plot);
			}
			_line.drawLine(g, r);
		}
	}

	
	/**
	 * Returns the time and value of the data point nearest the mouse, or null
	 * if the mouse is not on the line.
	 * 
	 */
	public String getToolTipText(MouseEvent e) {
		if(e == null) return null;
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		//test LocalRect containment and return new String(label) if true
		//else return null.
		if (_line.contains(pt)) {
			WorldPt wpt = new WorldPt();

			double distance = _line.getNearestDataPt(pt,wpt);
			// Negative infinity means no nearest data point was found, and no tooltip is shown.
			if( distance != Double.NEGATIVE_INFINITY ) {
				double d = wpt.e;
				HecTime t = new HecTime();
				// The x value is truncated to an int before it is read as a HecTime.
				t.set((int) d);
				String label = RMAIO.setPrecision2(wpt.n, 2);
				return new String("[" + t.dateAndTime() + " ," + label + "]");
			}
		}
		return null;
	}
}
