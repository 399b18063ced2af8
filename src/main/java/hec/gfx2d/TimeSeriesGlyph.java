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
import java.util.Observable;
import java.util.TimeZone;

import rma.util.RMAConst;
import rma.util.RMAIO;

/** Description of a series of time-valued points */
public class TimeSeriesGlyph extends G2dGlyph
{
	TimeSeriesDataSetBase dataSet;

	public TimeSeriesGlyph(Viewport inViewport, TimeSeriesDataSet inDataSet, Scale scale)
	{
		// The cast only widens the reference; both constructors share one path.
		this(inViewport, (TimeSeriesDataSetBase)inDataSet, scale);
	}
	public TimeSeriesGlyph(Viewport inViewport, TimeSeriesDataSetBase inDataSet, Scale scale)
	{
		super(inViewport, inDataSet, scale);
		dataSet = inDataSet;

		// Create a line.
		_line = createG2dLine();
		// Slot 0 of the line array and _line refer to the same line.
		_lineArray[0] = _line;

		// The line doesn't have access to this scale in line methods - set it here.
		_line.setScale(scale);

		// Name the line for legend retrieval.
		_line.setName(dataSet.getName());

		// Point the line back to its parent glyph.
		_line.setGlyph(this);

		// This clears any associated data with the line object.
		_line.clearLineData();

		// Tie the glyph data to the line.
		((G2dTimeSeriesLine)_line).setRawTimeSeriesData(dataSet.times, dataSet.ydata, dataSet._timeSeries.quality);

		// set line attributes.
		if( ( dataSet._timeSeries.type.toUpperCase().startsWith("PER") ) ) {
			( (G2dTimeSeriesLine) _line ).setLineStepStyle("step");
		}
	}

	/** create a G2dTimeSeriesLine */
	protected G2dLine createG2dLine() {
		return new G2dTimeSeriesLine();
	}

	/**
	 * Handle pop-up event; only shown while the data set is visible.
	 *
	 * @return boolean
	 */
	public boolean objectPopupMenu(LocalPt loc, int keyModifiers)
	{
		if ( (dataSet == null) || (! dataSet.isVisible() )) {
			return false;
		}
		return super.objectPopupMenu(loc, keyModifiers);
	}

	public void draw( Graphics g )
	{
		if ( (dataSet == null) || (! dataSet.isVisible() )) {
			return;
		}
		Rectangle rect = getVisibleRect();
		// The step side is re-read on every draw from the data set.
		if (dataSet.isEndOfPeriodData())
			_line.setPeriodStepStyle("EOP");
		else
			_line.setPeriodStepStyle("BOP");
		_line.drawLine( g, rect );
		
	}

	public String getToolTipText(MouseEvent e) {
		String text = null;
		if ( (e == null) || (dataSet == null) || (! dataSet.isVisible() )) {
			return text;
		}
		LocalPt loc = new LocalPt(e.getX(), e.getY());
		if (! _line.contains(loc) ) {
			return text;
		}
		WorldPt worldPt = new WorldPt();
		double dist = _line.getNearestLocation(loc, worldPt);
		// NEGATIVE_INFINITY signals that no nearest location was found.
		if (dist != Double.NEGATIVE_INFINITY) {
			HecTime t = new HecTime();
			t.set((int)worldPt.e);
			int dataTZOffset = dataSet.getGmtOffset(); // in hours offset from GMT
			int dTZOffset = 0;
			TimeZone displayTimeZone = _scale.getDisplayTimeZone();
			// The data offset is in hours and the display offset in minutes, and the display zone gains one hour during daylight time.
			// For example, data at 0 and display at -5 outside daylight time gives t minus 300
			// minutes.
			if (RMAConst.isValidValue(dataTZOffset) &&
				displayTimeZone != null) {
				// millis / (60*1000) = minutes
				dTZOffset = displayTimeZone.getRawOffset() / (60*1000);

				// daylight savings or not?
				if (displayTimeZone.inDaylightTime(t.getJavaDate(0))) {
					dTZOffset = dTZOffset + 60;
				}
				
				t.subtract(dataTZOffset*60 - dTZOffset);
			}
			String timeString = t.dateAndTime();
			double ydata = 0;
			try {
				// Conversion needs a parameter id and both unit systems. Otherwise, or on
				// DataSetException, the plotted value is shown as is.
				if (dataSet.getYParameterId() != -1 && 
					dataSet.getUnitSystem() != 0 &&
					_scale.getDisplayUnitSystem() != 0)
					ydata = Units.convertUnits(worldPt.n, dataSet.getYParameterId(), dataSet.getUnitSystem(), _scale.getDisplayUnitSystem());
				else
					ydata = worldPt.n;
			}
			catch (DataSetException e2) {
				ydata = worldPt.n;
			}
			text = "<html>" + dataSet.getName() + "<br>[" + timeString + ", " + RMAIO.setPrecision2(ydata, 2) + "]</html>";
		}
		return text;
	}
	public void update(Observable observable, Object obj) {
		// The data set sends this string from setData after it rebuilds its arrays.
		if ("reset data".equals(obj)) {
			( (G2dTimeSeriesLine) _line ).setRawTimeSeriesData(dataSet.times, dataSet.ydata, dataSet._timeSeries.quality);
		}
		super.update(observable,obj);
	}
}
