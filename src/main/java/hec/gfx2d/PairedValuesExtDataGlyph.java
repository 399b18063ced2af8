/*
 * Draws each curve of a PairedValuesExtData as lines and builds tooltips for the curve under the
 * mouse. draw feeds the glyph's per-curve line objects in buffers of at most 10000 points, copying
 * runs of consecutive valid points into two reused arrays, swapping them when the data plots x
 * against y, and handing each run to the line for that curve index. getToolTipText reads the
 * nearest data point back from those same lines.
 */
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
 *  <P>
 *  Title:        PairedValuesExtDataGlyph
 *  <p>
 *
 *  Description:  Paired values glyph draws paired data.
 * <p>
 */

public class PairedValuesExtDataGlyph extends G2dGlyph {


	PairedValuesExtData data;

	public PairedValuesExtDataGlyph(Viewport viewport, PairedValuesExtData data, Scale scale) {
		super(viewport, data, scale);
		this.data = data;
	}

/**
 * Paints the glyph.
 */
	public void draw(Graphics g) {
		Rectangle glyphBounds = getVisibleRect();

		int BUFFER_SIZE = 10000; //chunks of 10000.

		if(data.xdata == null || data.ydata == null)
			return;

		double[] xd = new double[BUFFER_SIZE];
		double[] yd = new double[BUFFER_SIZE];

			int numPtsToDraw = data.xdata.length;
			int overlapCnt = 0;
			for(int k = 0; k < data.numberCurves; k++) { //each curve gets its own set of lines
				int j;
				for(int i = 0; i < numPtsToDraw; i += j) {
					// Steps back one point when the previous pass drew something, so consecutive
					// chunks share an endpoint; with 25000 valid points the passes cover 0–9999,
					// 9999–19998 and 19998–24999.
					if(i > 0 && overlapCnt > 0) {
						i--; //overlap so there are no gap in lines from buffer size
					}
					int count = BUFFER_SIZE;
					if(count > (numPtsToDraw - i)) {
						count = (numPtsToDraw - i);
					}
					j = 0;
					overlapCnt = 0;
					for(; j < count; j++) {
						double x = data.xdata[j + i];
						double y;
							if(data.ydata[k] == null)
								continue; //skip the missing curve
							y = data.ydata[k][j + i];
						// A run stops at the first invalid x or y; j is still advanced past it, so
						// overlapCnt counts only the valid points stored from index 0.
						if(RMAConst.isValidValue(x) && RMAConst.isValidValue(y)) {
							xd[j] = x;
							yd[j] = y;
							overlapCnt++;
						}
						else {
							j++;
							break; // may not want this, some y could be invalid
						}
					}
					// Swaps the buffer references rather than the values; both buffers are
					// refilled from index 0 on the next pass.
					if(data.getPlotXvsY()) {
						double[] temp = null;
						temp = xd;
						xd = yd;
						yd = temp;
						temp = null;
					}
					if(overlapCnt > 0) {
						_lineArray[k].setLineData(xd, yd, overlapCnt);
						_lineArray[k].drawLine(g, glyphBounds);
					}
				}
			}
	}
	public String getToolTipText(MouseEvent me) {
		if(me == null)
			return null;
		LocalPt pt = new LocalPt(me.getX(), me.getY());
		for(int i = 0; i < this._lineArray.length; i++) {
			_line = _lineArray[i];
			if(_line.contains(pt)) {
				LocalPt lpt = _line.getNearestDataPt(pt);
				WorldPt wpt = new WorldPt();
				if(_line.getNearestDataPt(pt, wpt) != Double.NEGATIVE_INFINITY) {
					double x = (_scale.getAxis(0)).l2w(lpt.x);
					// Treats the world x value as minutes and divides by 1440 to get a day count
					// for Heclib.juldat.
					String str = Heclib.juldat((int)x / 1440, 4);
					str = str.substring(0,str.length() - 4); //drop the last four characters

					try {
						// Converts y from the data's unit system to the scale's display system; if
						// that fails, the raw world value is shown instead.
						double yValue = Units.convertUnits(wpt.n, data.getYParameterId(), data.getUnitSystem(), _scale.getDisplayUnitSystem());
						return new String("[" + str + " ," + RMAIO.setPrecision2(yValue, 0) + "]");
					}
					catch(DataSetException e) {
						return new String("[" + str + " ," + RMAIO.setPrecision2(wpt.n, 0) + "]");
					}
				}
			}
		}
		return null;
	}
}
