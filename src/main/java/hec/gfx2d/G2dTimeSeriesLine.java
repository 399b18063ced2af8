package hec.gfx2d;

import hec.data.tx.QualityTx;
import hec.geometry.WorldPt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Arrays;
import java.util.Vector;

import rma.awt.DefaultJPanel;
import rma.util.RMAConst;

/**
 * The G2dTimeSeriesLine class implements support for drawing curves whose
 * data may contain long periods of missing data.
 * <p>
 * Title:        G2dTimeSeriesLine
 */

public class G2dTimeSeriesLine extends G2dLine {
	/** List containing all the "placeholder" points. */
	private Vector placeholderPoints = new Vector();
	/**
	 * Symbol point sets rebuilt by setRawTimeSeriesData and emptied by clearLineData.
	 */
	private Vector missingPoints = new Vector();
	private Vector rejectedPoints = new Vector();
	private Vector questionablePoints = new Vector();

	// The next 4 fields are used only for Raw Data lines
	int[] rawX = null;
	double[] rawY = null;
	int[] qualityFlags = null;
	/**
	 * Interpolate-missing setting used for the last rebuild; drawLine rebuilds when the current
	 * setting differs.
	 */
	boolean lastInterpolateMissing = false;

	/** Creates a time series specific line
	 */
	public G2dTimeSeriesLine() {
		super();
		// Quality symbols are always enabled for time-series lines.
		properties._enableQualityDataPts = true;
		_clipToBounds = true;

	}

	protected void createPopupMenu() {
		super.createPopupMenu();
	}

	public void setProperties(G2dLineProperties p) {
		super.setProperties(p);

		if (p != null) {
			// Replacing properties would otherwise lose the forced quality-point setting.
			properties._enableQualityDataPts = true;
		}
	}

	/**
	 * Adds the raw data to the line.
	 * Parses out the valid, invalid, and rejected points from the raw data.
	 */
	public void setRawTimeSeriesData(int x[], double y[], int[] qi) {

		long t0 = System.currentTimeMillis();
		// Null arrays leave the previous line data untouched; unequal lengths throw. The arrays
		// are kept by reference for later rebuilds in drawLine.
		if (x == null || y == null) {
			return;
		}
		if (x.length != y.length) {
			throw new IllegalArgumentException("X/Y Data Arrays are not the same length");
		}
		if (Boolean.getBoolean("DEBUG")) {
			if (qi == null || qi.length < 1) {
				System.out.println("=================================================================");
				System.out.println(" Quality Flags passed to setRawTimeSeriesData() is null or empty ");
				System.out.println("=================================================================");
			}
		}

		rawX = x;
		rawY = y;
		qualityFlags = qi;
		lastInterpolateMissing = properties._interpolateMissing;

		clearLineData();

		int numData = x.length;
		int dataStart = 0;
		int idx = 0;
		// Points are buffered in chunks of 10000; a full buffer is flushed to the line.
		int bufSize = 10000;
		double[] tmpx = new double[bufSize];
		double[] tmpy = new double[bufSize];
		byte[] qb = new byte[4];
		boolean firstOneDone = false;

		int leftValid = -1;
		int rightValid = -1;

		for (int i = dataStart; i < numData; ++i) {
			double xval = x[i];
			double newy = y[i];
			
			// Cached neighbour indices stay in use while i is inside [leftValid, rightValid), so
			// each run of invalid values searches only once.
			if(i<leftValid || i>=rightValid) {
				leftValid = -1;
				rightValid = -1;
			}
	


			// An invalid value with no quality flag, or a zero flag, counts as missing. It breaks
			// the line unless interpolation is on, and gets a placeholder at the interpolated y.
			if (!RMAConst.isValidValue(newy) && (qualityFlags == null || i >= qualityFlags.length || qualityFlags[i] == 0)) {
				//Interpolate missing data? if not, generate another line segment.
				if (idx > 0 && !properties.getInterpolateMissing()) {
					if (firstOneDone) {
						super.addLineSegment(tmpx, tmpy, idx);
					} else {
						super.addLineData(tmpx, tmpy, idx);
						firstOneDone = true;
					}
					idx = 0;
				}
				if (idx >= tmpx.length) {
					super.addLineData(tmpx, tmpy, idx);
					idx = 0;
				}
				//Get the indices of the valid values on either side of the invalid value.
				if (leftValid == -1 || rightValid == -1) {
					leftValid = findPrevValid(y, i-1);
					rightValid = findNextValid(y, i+1);
				}
				// Needs valid neighbours on both sides, so leading and trailing gaps get no
				// placeholder.
				double youtval = interpolateAt(x,y,i,leftValid,rightValid);
				if (RMAConst.isValidValue(xval) && RMAConst.isValidValue(youtval)) {
					placeholderPoints.add(new WorldPt(xval, youtval));
				}
			} else {
				// An invalid value with a nonzero flag is never added to the line. The
				// interpolated y only positions its quality symbol, and the value is skipped when
				// no neighbours exist.
				if (RMAConst.isValidValue(newy) == false) {
					//Invalid value. Interpolate before proceeding.
					if (leftValid == -1 || rightValid == -1) {
						leftValid = findPrevValid(y, i-1);
						rightValid = findNextValid(y, i+1);
					}
					newy = interpolateAt(x,y,i,leftValid,rightValid);
					if (RMAConst.isValidValue(newy) == false) {
						continue;
					}
			
					if (idx > 0 && !properties.getInterpolateMissing()) {
						//Break the line at the invalid value.
						if (firstOneDone) {
							super.addLineSegment(tmpx, tmpy, idx);
						} else {
							super.addLineData(tmpx, tmpy, idx);
							firstOneDone = true;
						}
						idx = 0;
					}
				} else {
					//valid value, so store the value.
					tmpx[idx] = xval;
					tmpy[idx] = newy;
					idx++;
				}
				// The first match wins: missing, then reject, then question. Flags beyond the
				// array are ignored, and a flag that cannot be decoded adds no symbol.
				if (qualityFlags != null && qualityFlags.length > i) {
					try {
						QualityTx.getBytes(qualityFlags[i], qb);
						if (QualityTx.isMissing(qb)) {
							missingPoints.add(new WorldPt(xval, newy));
						} else if (QualityTx.isReject(qb)) {
							rejectedPoints.add(new WorldPt(xval, newy));
						} else if (QualityTx.isQuestion(qb)) {
							questionablePoints.add(new WorldPt(xval, newy));
						}
					} catch (Exception ex) { // bad quality flag
					}

				}

			}
			if (idx >= bufSize) {
					
				if (firstOneDone) {
					addLineSegment(tmpx, tmpy, idx);
					firstOneDone = true;
				} else {
					addLineData(tmpx, tmpy, idx);
				}
				idx = 0;
			}
		}

		// Flushes the rest. The first chunk goes through addLineData, later ones through
		// addLineSegment, so gaps stay separate segments.
		if (idx > 0) {
			if (firstOneDone) {
				addLineSegment(tmpx, tmpy, idx);
			} else {
				addLineData(tmpx, tmpy, idx);
				firstOneDone = true;
			}
		}

	}
	
	/**
	 * Returns -Float.MAX_VALUE when either neighbour index is out of range, including the
	 * MIN_VALUE and MAX_VALUE results of the search methods. Neighbours at x 0 and 10 with y 2 and
	 * 6 give y 4 at x 5.
	 */
	private double interpolateAt(int x[], double y[], int idx, int leftValid, int rightValid) {
		double xval = x[idx];
		double result = -Float.MAX_VALUE;
		
		double yleft = leftValid>-1 && leftValid<y.length ?y[leftValid]:-Float.MAX_VALUE;
		double xleft = leftValid>-1 && leftValid<x.length ?x[leftValid]:-Float.MAX_VALUE;
		
		double xright = rightValid>-1 && rightValid<x.length ?x[rightValid]:-Float.MAX_VALUE;
		double yright = rightValid>-1 && rightValid<y.length ?y[rightValid]:-Float.MAX_VALUE;
		
		if (RMAConst.isValidValue(yright) && RMAConst.isValidValue(xright)) {
			if (RMAConst.isValidValue(yleft) && RMAConst.isValidValue(xleft)) {
				result = linearInterpolate(xleft, xright,	yleft, yright, xval);
			}
		}
		return result;
	}

	public void clearLineData() {
		super.clearLineData();
		placeholderPoints.removeAllElements();
		rejectedPoints.removeAllElements();
		questionablePoints.removeAllElements();
		missingPoints.removeAllElements();
	}

	private double linearInterpolate(double x1, double x2, double y1, double y2, double x) {
		double y;
		y = y1 + (y2 - y1) * ((x - x1) / (x2 - x1));
		return y;
	}

	/**
	 * First valid index at or after start. Returns -1 for null or a negative start, and
	 * Integer.MAX_VALUE when there is none, which keeps the cache in the main loop alive to the
	 * end.
	 */
	private int findNextValid(double[] y, int start) {
		if(y == null || start < 0) return -1;
		int ret = -1;
		for (int i = start; i < y.length; ++i) {
			if (RMAConst.isValidValue(y[i])) {
				ret = i;
				break;
			}
		}
		if(ret == -1) ret = Integer.MAX_VALUE;
		return ret;
	}

	/**
	 * Last valid index at or before start. Returns -1 for null or a start past the end, and
	 * Integer.MIN_VALUE when there is none.
	 */
	private int findPrevValid(double[] y, int start) {
		if(y == null || start >= y.length) return -1;
		int ret = - 1;
		for (int i = start; i >= 0; --i) {
			if (RMAConst.isValidValue(y[i])) {
				ret = i;
				break;
			}
		}
		if(ret == -1) ret = Integer.MIN_VALUE;
		return ret;
	}

	/**
	 * Line breaks depend on the interpolate setting, so toggling it rebuilds from the stored raw
	 * data.
	 */
	public void drawLine(Graphics g, Rectangle clipBds) {
		if (lastInterpolateMissing != properties.getInterpolateMissing()) {
			setRawTimeSeriesData(rawX, rawY, qualityFlags);
		}

		super.drawLine(g, clipBds);

		// Drawn over the line in order: placeholders, missing, questionable, rejected, so rejected
		// symbols end up on top.
		if (properties._drawMissingData == true) {
			//Draw missing data place holders
			int ph_type = properties._placeholderSymbolType;
			float ph_size = properties._placeholderSymbolSize;
			Color ph_fill_color = properties._placeholderPointFillColor;
			Color ph_line_color = properties._placeholderPointLineColor;
			drawPointSet(g, clipBds, placeholderPoints, ph_type, ph_size, ph_fill_color, ph_line_color);
		}

		if (properties._drawQualityData == true) {
			//Draw missing points
			int msg_type = properties._missingSymbolType;
			float msg_size = properties._missingSymbolSize;
			Color msg_fill_color = properties._missingPointFillColor;
			Color msg_line_color = properties._missingPointLineColor;
			drawPointSet(g, clipBds, missingPoints, msg_type, msg_size, msg_fill_color, msg_line_color);

			//Draw questionable points
			int qp_type = properties._questionableSymbolType;
			float qp_size = properties._questionableSymbolSize;
			Color qp_fill_color = properties._questionablePointFillColor;
			Color qp_line_color = properties._questionablePointLineColor;
			
			drawPointSet(g, clipBds, questionablePoints, qp_type, qp_size, qp_fill_color, qp_line_color);

			//Draw rejected points
			int rp_type = properties._rejectedSymbolType;
			float rp_size = properties._rejectedSymbolSize;
			Color rp_fill_color = properties._rejectedPointFillColor;
			Color rp_line_color = properties._rejectedPointLineColor;
			
			drawPointSet(g, clipBds, rejectedPoints, rp_type, rp_size, rp_fill_color, rp_line_color);

			

		}
	}


	/**
	 * Draws a set of world points as symbols.
	 * @param g Graphics to draw points on.
	 * @param clipBds Rectangle that limits the bounds you can draw within.
	 * @param data Vector of WorldPt containing the points to be drawn.
	 * @param type The symbol type.
	 * @param size The symbol size.
	 * @param fillc The fill color of the point.
	 * @param linec The line color of the point.
	 */
	private void drawPointSet(Graphics g, Rectangle clipBds, Vector data, int type, float size, Color fillc, Color linec) {
		// Points are converted to pixels and flagged inside or outside clipBds. The caller's clip
		// is restored afterwards.
		int numPadded = data.size();
		if (numPadded < 1) {
			return;
		}
		int[] px = new int[numPadded];
		int[] py = new int[numPadded];
		Shape oldClip = g.getClip();
		g.setClip(clipBds.x, clipBds.y, clipBds.width, clipBds.height);

		boolean[] valid_bds = new boolean[numPadded];
		Arrays.fill(valid_bds, false);

		for (int i = 0; i < numPadded; ++i) {
			WorldPt newpt = (WorldPt) data.elementAt(i);
			px[i] = scale.e2x(newpt.e);
			py[i] = scale.n2y(newpt.n);
			valid_bds[i] = clipBds.contains(px[i], py[i]);
		}
		Gfx2dDrawUtil.drawPoints(g, px, py, numPadded, valid_bds, type, linec, fillc, size, getProperties().getAutoSkipPoints(), 0, 0);
		g.setClip(oldClip);
	}

	/**
	 * Adds the data quality properties panel to the inherited panels.
	 * @return super.buildPropertiesPanel() + Quality Flag properties
	 */
	protected DefaultJPanel[] buildPropertiesPanel() {
		// The quality panel is always appended last, even when the inherited method returns null.
		DefaultJPanel[] actualPanels = super.buildPropertiesPanel();
		DefaultJPanel[] newPnls = null;
		int numOldPnls = (actualPanels != null) ? actualPanels.length : 0;
		newPnls = new DefaultJPanel[numOldPnls + 1];
		if (actualPanels != null) {
			System.arraycopy(actualPanels, 0, newPnls, 0, actualPanels.length);
		}
		G2dDataQualityPropertiesPanel2 newPnl = new G2dDataQualityPropertiesPanel2();
		newPnl.setData(properties);
		newPnls[newPnls.length - 1] = newPnl;
		return newPnls;
	}

	public static void main(String[] args) {
		int x = -1;
		x = x >> 8;
		
		x = -1 >>> 8;
		x = x >>> 16;
		x = x >>> 24;
		x = x >>> 31;
		x = x >>> 32;
		System.out.println("DONE");

	}

}
