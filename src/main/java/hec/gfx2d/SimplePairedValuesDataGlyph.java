package hec.gfx2d;

import hec.geometry.Scale;
import java.awt.Graphics;
import java.awt.Rectangle;

import rma.util.RMAConst;

/**
 * This class shows you how to implement a "basic" glyph class that associates
 * with a SimplePairedValuesData object. The dataset implements paired values
 * data.
 * 
 * This class will show you the steps required to implement a glyph that
 * displays in a View2d.
 * 
 */
public class SimplePairedValuesDataGlyph extends G2dGlyph {

	SimplePairedValuesData data;

	public SimplePairedValuesDataGlyph(Viewport viewport, SimplePairedValuesData data, Scale scale) {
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
		Rectangle r = getVisibleRect();


		if (data.xdata != null && data.ydata != null) {

			//The data is drawn in chunks of at most chunksize points,
			//each chunk ending at the first invalid value.
			int chunksize = 10000;
			double[] xtemp =new double[chunksize];
			double[] ytemp =new double[chunksize];
			int len = data.xdata.length;
			int s = 0;
			boolean overlap = false;

			// Example with length 5 and an invalid value at index 2: the first pass draws 0..1 and
			// moves c to 3. The second pass draws 3..4 and ends.
			for (int c = 0; c < len; c+=s) {
				
				// When a full chunk ended without an invalid value, stepping back one index
				// repeats its last point. This way consecutive chunks join without a gap.
				if(overlap) {
					//We do this so each chunk of the array has 
					//overlap, allowing the Line2d object to insure
					//valid data is present in each chunk to draw line segments
					//if necessary.
					c--;
				}
				
				int totalRecords = chunksize;
				if(totalRecords > len - c) totalRecords = len - c;
				int nData = 0;
				for (s = 0; s < totalRecords; s++) {
					double x = data.xdata[s + c];
					double y = data.ydata[s + c];
					if (!RMAConst.isValidValue(x)
							|| !RMAConst.isValidValue(y)) {
						// The extra increment makes c += s step past the invalid value, so the
						// next chunk starts just after it.
						s++;
						break;
					}

					xtemp[nData] = x;
					ytemp[nData] = y;
					nData++;				
				}
				//Only a chunk without invalid values continues with an overlapping point.
				overlap = nData == totalRecords;
				
				if (nData > 0) {
					_line.setLineData(xtemp, ytemp, nData);

					//And then draw this chunk.
					_line.drawLine(g, r);
				}
			}
			
			
		}
	}

}
