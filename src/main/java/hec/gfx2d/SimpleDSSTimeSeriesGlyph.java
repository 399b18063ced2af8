/*
 * Draws a time series through the inherited line glyph and builds hover tooltips. When the mouse
 * is over the line, the nearest point's time is shifted from the data's GMT offset to the display
 * time zone. Its value is converted to the display unit system when the parameter and both unit
 * systems are known. The text shows the series name, the date and time, and the value to two
 * decimals.
 */
package hec.gfx2d;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.heclib.util.HecTime;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class SimpleDSSTimeSeriesGlyph	extends	G2dGlyph
{
	SimpleDSSTimeSeries 	timeSeries;

	public SimpleDSSTimeSeriesGlyph(Viewport viewport, SimpleDSSTimeSeries timeSeries, Scale scale) {
		super(viewport, timeSeries, scale);
		this.timeSeries = timeSeries;
	}
	
	static double[]				pointsX = new double[10000];
	static double[]				pointsY = new double[10000];
	
	public void draw(Graphics g)
	{
		if (timeSeries == null) return;
		
		Rectangle visibleRect = getVisibleRect();
		
		
		_line.drawLine(g,visibleRect);
		
	}
	public String getToolTipText(MouseEvent event)
	{
		if(event == null)
		{
			return null;
		}
		LocalPt local = new LocalPt(event.getX(), event.getY());
		if(_line.contains(local))
		{
			WorldPt world = new WorldPt();
			double testVal = _line.getNearestLocation(local, world);
			if(testVal != Double.NEGATIVE_INFINITY)
			{
				HecTime time = new HecTime();
				// The nearest point's east coordinate is a time in minutes; the cast truncates any
				// fraction.
				time.set((int)world.e);
				
				// shift from the data's GMT offset to the display time zone
				int dataOffset = timeSeries.getGmtOffset();
				TimeZone displayTimeZone = _scale.getDisplayTimeZone();
				if (RMAConst.isValidValue(dataOffset) && displayTimeZone != null) {
					// Display offset in minutes, plus one hour while daylight time applies at
					// this instant.
					int offst = displayTimeZone.getRawOffset() / 60000;
					if (displayTimeZone.inDaylightTime(time.getJavaDate(0))) {
						offst += 60;
					}
					// The data offset in hours times 60 gives minutes. A data offset of -5 with a
					// display offset of -8 subtracts 180 minutes.
					time.subtract(dataOffset * 60 - offst);
				}
				String tVal = time.dateAndTime();
				
				double ydSI = world.n;
				
				// Conversion runs only when the parameter id is set and neither unit system is 0;
				// a conversion failure falls back to the unconverted value.
				try {
					if (timeSeries.getYParameterId() != -1 && timeSeries.getUnitSystem() != 0
							&& _scale.getDisplayUnitSystem() != 0) {
						ydSI = Units.convertUnits(world.n,timeSeries.getYParameterId(), timeSeries.getUnitSystem(), _scale.getDisplayUnitSystem());
					}
					return "<html>"+timeSeries.getName()+"<br>"
					+ "[" +  tVal + ", " + RMAIO.setPrecision2(ydSI,2) + "]</html>";
				}
				catch (DataSetException dse) {
					return "<html>"+timeSeries.getName()+"<br>"
					+ "[" +  tVal + ", " +  RMAIO.setPrecision2(world.n,2) + "]</html>";
				}
			}
		}
		// Null when the mouse is off the line or no nearest point is found.
		return null;
	}
	
}
