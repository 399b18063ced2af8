package hec.gfx2d;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.heclib.util.Heclib;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * This class shows you how to implement a "basic" glyph class that associates
 * with a SimpleSeasonalData object and draws its plot arrays as a line.
 * 
 * This class will show you the steps required to implement a glyph that
 * displays in a View2d.
 * 
 */
public class SimpleSeasonalDataGlyph extends G2dGlyph {

	SimpleSeasonalData data;

	public SimpleSeasonalDataGlyph(Viewport viewport, SimpleSeasonalData data, Scale scale) {
		super(viewport, data, scale);
		this.data = data;
	}

	/**
	 * Called when the glyph gets painted, typically when you repaint a View 2d.
	 * Code that implements the rules for painting your dataset should be
	 * implemented here.
	 * 
	 * @param g -
	 *            The java graphics object to use for painting the graph.
	 */
	public void draw(Graphics g) {
		int len = 0;
		int s = 0;

		if (data.tdata != null && data.ydata != null) {
			Rectangle r = getVisibleRect();

			_line.clearLineData();

			//default buffer size is this
			int chunksize = 10000;

			int xdata2plot = 0;
			double[] xtemp = new double[chunksize];
			double[] ytemp = new double[chunksize];
			
			//We have to draw the line in chunks, because there might be chunks
			//that are invalid.
			
			for (s = 0; s < data.tdata.length; s++) {

				double x = data.tdata[s];
				double y = data.ydata[s];
				if (RMAConst.isValidValue(x) && RMAConst.isValidValue(y)) {
					xtemp[xdata2plot] = x;
					ytemp[xdata2plot] = y;
					xdata2plot++;
				}else if(xdata2plot > 0){
					_line.addLineData(xtemp, ytemp, xdata2plot);
					xdata2plot = 0;
				}
				
				if(xdata2plot >= chunksize) {
					_line.addLineData(xtemp, ytemp, xdata2plot);
					xdata2plot = 0;
				}

			}

			if(xdata2plot > 0) {
				_line.addLineData(xtemp, ytemp, xdata2plot);
			}
			
			_line.drawLine(g, r);

		}
	}

	/**
	 * Returns the day and value of the data point nearest the mouse, or null
	 * if the mouse is not on the line.
	 * 
	 */
	public String getToolTipText(MouseEvent e) {
		if (e == null) {
			return null;
		}
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		//test LocalRect containment and return new String(label) if true
		//else return null.
		if (_line.contains(pt)) {
			LocalPt localPt = _line.getNearestDataPt(pt);

			WorldPt wpt = new WorldPt();

			double distance = _line.getNearestDataPt(pt, wpt);
			if (distance != Double.NEGATIVE_INFINITY) {
				// The axis value in minutes is divided by 1440 to get days before it is formatted
				// as a date.
				String date = Heclib.juldat((int) _scale.getAxis(0).l2w(localPt.x) / 1440, 4);
				
				//drop the year from the date
				date = date.substring(0,date.length() - 4);

				double tooltipVal = wpt.n;
				try{
					// Units are converted only when a parameter id is set and both unit systems
					// are valid. On DataSetException the unconverted value is shown.
					if(data.getYParameterId() != -1 && Units.isValidUnitsSystem(data.getUnitSystem()) && Units.isValidUnitsSystem(_scale.getDisplayUnitSystem())) {
							tooltipVal = Units.convertUnits(wpt.n, data.getYParameterId(), data.getUnitSystem(), _scale.getDisplayUnitSystem());
					}
				}
				catch(DataSetException ex) {}
				// The value is shown with zero decimal places.
				return new String("[" + date + " ," + RMAIO.setPrecision2(tooltipVal,0)
							+ "]");
			}
		}
		return null;
	}

}
