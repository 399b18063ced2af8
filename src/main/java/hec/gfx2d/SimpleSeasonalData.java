/*
 * Turns a seasonal record, repeated across years, into plot arrays, and reports their bounds and
 * interpolated values. calcPlotArrays must run after the record is set: it fills tdata and ydata,
 * with times in minutes, in the shape the interpolation type calls for, and sets plotReady, which
 * calculationsSuccessful returns. getBounds caches its box in bounds from those arrays.
 * interpolateValue reads the same arrays linearly, using findInterval and the cached lastIndex to
 * skip searching for nearby times.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.model.Interpolate;
import hec.model.SeasonalRecord;

import rma.util.RMAConst;

/**
 * This class shows you how to implement a "basic" dataset class and associated
 * glyph class. This dataset plots a seasonal record repeated over a number of
 * years, using linear, step or cubic spline interpolation. Times are in
 * minutes.
 */
public class SimpleSeasonalData extends G2dData implements G2dObject {
	public int[] tdata;
	public double[] ydata;
	public int[] tdataOrg;
	public double[] ydataOrg;

	protected SeasonalRecord _sr;
	protected String _interpolationType = "linear";
	protected int _nyears = 1;
	
	boolean dirty = false;
	/**
	 * Interval last found by findInterval; the start value of -2 forces a search on first use, and
	 * transient keeps it out of serialized state.
	 */
	transient int lastIndex = -2;

	boolean plotReady = true;

	/**
	 * Constructs a default <code>SimpleSeasonalData</code> instance.
	 */
	public SimpleSeasonalData() {
		super();

		name = "Seasonal Data";
		xunits = "Minutes";
		yunits = "yunits";

	}

	/**
	 * Provide the name for the X axis
	 * 
	 * @return - The X axis name (right now just a string)
	 */
	public String getXAxisName() {
		return "Minutes";
	}

	/**
	 * Provide the name for the Y axis
	 * 
	 * @return - The Y axis name (right now just a string)
	 */
	public String getYAxisName() {
		return yunits;
	}

	public int getXAxisType() {
		return 2;
	}

	public int getYAxisType() {
		return 0;
	}

	public boolean calcPlotArrays() {
		if (_sr == null) {
			return false;
		}

		int t[] = _sr.getTimeArray();
		double v[] = _sr.getDataArray();

		if (t == null || t.length < 2 || v == null) {
			plotReady = false;
			return false;
		}

		int datain = t.length;
		int nyears = _sr.getYears();
		if (nyears < 1) {
			plotReady = false;
			return false;
		}
		// _nyears is kept at least 1 and never below the record's own span in years.
		if (_nyears < 1) {
			_nyears = 1;
		}
		if (_nyears < nyears) {
			_nyears = nyears;
		}

		int tplot[] = null;
		double vplot[] = null;

		int i, ip, m;

		int totalPoints = 0;
		int trun = 0;
		// Example: with t[0]=0, nyears=1 and _nyears=3, tend is 1,576,800, which is three years of
		// 525,600 minutes, so trun steps through 0, 525,600 and 1,051,200 and lays down three
		// copies of the record.
		int tend = t[0] + _nyears * 365 * 24 * 60;
		for (trun = 0; trun < tend; trun += nyears * 24 * 60 * 365) {
			// Counts, for each copy, the record points other than the last that fall at or before
			// tend.
			for (m = 0; m < (datain - 1) && (t[m] + trun) <= tend; m++) {
				totalPoints++;
			}
		}

		int trunStart = 0;
		if (_interpolationType.equalsIgnoreCase("linear")) {

			tplot = new int[totalPoints];
			vplot = new double[totalPoints];

			// Each copy writes datain points but ip advances only datain-1, so a copy's final
			// point is overwritten by the next copy's first; the totalPoints-1 limit keeps writes
			// inside tplot.
			for (ip = 0, trun = trunStart; trun < tend; ip += (datain - 1)) {
				for (m = 0; m < (datain) && (ip + m) <= (totalPoints - 1); m++) {
					tplot[ip + m] = t[m] + trun;
					vplot[ip + m] = v[m];
				}
				trun = trun + nyears * 24 * 60 * 365;
			}
		} else if (_interpolationType.equalsIgnoreCase("step")) {
			// Each interval becomes two points that hold v[m] from t[m] to t[m+1], drawing a flat
			// step; times 0 and 10 with values 2 and 5 give (0,2) and (10,2).
			tplot = new int[2 * totalPoints - 2];
			vplot = new double[2 * totalPoints - 2];

			for (ip = 0, trun = trunStart; trun < tend; ip += 2 * (datain - 1)) {
				int xMax = 2 * totalPoints - 2;
				for (m = 0; m < (datain - 1) && ip + 2 * m <= xMax - 2; m++) {
					tplot[ip + 2 * m] = t[m] + trun;
					vplot[ip + 2 * m] = v[m];
					tplot[ip + 2 * m + 1] = t[m + 1] + trun;
					vplot[ip + 2 * m + 1] = v[m];
				}
				trun = trun + nyears * 24 * 60 * 365;
			}
		} else if (_interpolationType.equalsIgnoreCase("cubic")) {

			int nplot = 101;
			tplot = new int[nplot];
			vplot = new double[nplot];
			for (i = 0; i < nplot; i++) {
				// Takes 101 evenly spaced samples from t[0] to tend; the long product keeps
				// i*(tend-t[0]) from overflowing int over long spans.
				tplot[i] = (int) (t[0] + (long) i * (tend - t[0]) / (nplot - 1));
				vplot[i] = _sr.interpolateValueCubicSpline(tplot[i]);
			}
		} else {
			plotReady = false;
			return false;
		}

		tdata = tplot;
		ydata = vplot;
		tdataOrg = t;
		ydataOrg = v;

		plotReady = true;
		return true;
	}

	public boolean calculationsSuccessful() {
		return plotReady;
	}

	public WorldRect getBounds() {
		if (tdata != null && ydata != null) {
			if (tdata.length == 0 || ydata.length == 0) {
				return null;
			}

			int i;
			if (bounds == null) {
				// Seeds bounds at the first pair valid in both arrays; the next loop resumes from
				// the index after it.
				for (i = 0; i < ydata.length; i++) {
					if (RMAConst.isValidValue(tdata[i])
							&& RMAConst.isValidValue(ydata[i])) {
						//init the bounds
						bounds = new WorldRect(tdata[i], ydata[i], tdata[i],
								ydata[i]);
						break;// break out of for loop
					}
				}
				for (i = i + 1; i < ydata.length; i++) {

					double x = tdata[i];
					double y = ydata[i];

					if (RMAConst.isValidValue(x) && RMAConst.isValidValue(y)) {
						if (bounds.w > x) {
							bounds.w = x;
						} else if (bounds.e < x) {
							bounds.e = x;
						}
						if (bounds.s > y) {
							bounds.s = y;
						} else if (bounds.n < y) {
							bounds.n = y;
						}
					}
				}
			}
			return bounds;
		} else {
			return null;
		}
	}

	/**
	 * Interpolates linearly between plot points and returns negative infinity if there are fewer
	 * than two points or no interval is found; when the interval is the last index it returns the
	 * last value. Example: with tdata 0,60, ydata 1,3 and t=30, the result is 30/60*(3-1)+1 = 2.
	 */
	public double interpolateValue(int t) {
		double interpValue = Double.NEGATIVE_INFINITY;
		if (tdata == null || tdata.length < 2) {
			return interpValue;
		}
		int interpInterval = findInterval(t);
		if (interpInterval < 0) {
			return interpValue;
		}
		if (interpInterval >= tdata.length - 1) {
			interpValue = ydata[tdata.length - 1];
		} else {
			interpValue = (double) (t - tdata[interpInterval])
					/ (tdata[interpInterval + 1] - tdata[interpInterval])
					* (ydata[interpInterval + 1] - ydata[interpInterval])
					+ ydata[interpInterval];
		}
		return interpValue;
	}

	/**
	 * Reuses lastIndex when t lies inside its interval, or past the end while lastIndex is the
	 * last index; otherwise it finds the interval by a binary search over tdata.
	 */
	private int findInterval(int t) {

		if (tdata.length < 2) {
			return -1;
		}
		int upper = tdata.length - 1;
		//check if we are at end of period
		if (lastIndex == upper && t > tdata[upper])
		{
			return upper;
	    }
		if (lastIndex < 0 || lastIndex >= upper
				|| t < tdata[lastIndex] || t > tdata[lastIndex + 1]) {
			
			// find which element
			lastIndex = Interpolate.bisearch(tdata, t, tdata.length);
		}

		if (lastIndex < 0 && lastIndex > upper) {

			System.out.println(" SeasonalRecord linear interpolation "
					+ "outside interval ");
			System.out.println(" rundate = " + t + "  interpInterval = "
					+ lastIndex);

			return -1;
		}

		return lastIndex;
	}

}
