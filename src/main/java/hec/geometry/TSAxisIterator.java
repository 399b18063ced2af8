/*
 * Steps a time-series axis through tick positions, reading axis values as minutes and aligning
 * ticks to minute, hour, day, week, month or year boundaries. reset() places current one interval
 * before the first aligned tick at or above the axis minimum. Each next() then advances one
 * interval and reports whether the step stayed within the maximum. getValue, getLocalValue and the
 * label methods read the current tick. A shared HecTime is kept in step with current so labels can
 * be formatted from it, while year and month carry the calendar position that month and year
 * stepping build on.
 */
package hec.geometry;

import hec.heclib.util.HecTime;

import rma.util.RMAIO;

/**
* This iterator is similar to the AxisIterator, except that it interperets 
* the numeric value of the TSAxis as a date/time value.
*/
public class TSAxisIterator extends AxisIterator {
//-------------------------------------------------------------------------
// DATA MEMBERS
//-------------------------------------------------------------------------
	TSAxis axis = null;
	// tic units in minutes: 1 minute, 60 hour, 1440 day, 10080 week, 43920 month, 525600 year
	int ticUnits = 1;
	// tic offset: -1 left edge, -3 center, -2 right edge
	int tickOffset = -1;
	
	/**
	 * Calendar position set by reset; for month and year units next() advances these fields and
	 * rebuilds current from them instead of adding minutes.
	 */
	int year;
	int month;	
	int julianDay;
	boolean goAgain = true;
	HecTime time = new HecTime();

//-------------------------------------------------------------------------
// CONSTRUCTORS
//-------------------------------------------------------------------------
	public TSAxisIterator(TSAxis axis, double interval) {
		super(axis, interval);
		this.axis = axis;
		ticUnits = this.axis.getTicUnits();
		tickOffset = -1;
		// reset reads axis and ticUnits, so it must run after both are assigned.
		reset();
	}
	
	public TSAxisIterator(TSAxis axis, double interval, int ticUnits, int tickOffset) {
		super(axis, interval);
		this.axis = axis;
		this.ticUnits = ticUnits;
		this.tickOffset = tickOffset;
		reset();
	}

//-------------------------------------------------------------------------
// IMPLEMENTATION METHODS
//-------------------------------------------------------------------------
	public void reset() {
		if (axis == null) return;
		goAgain = true;
		minimum = axis.getActMin();
		maximum = axis.getActMax();
		// This is a static HecTime method, so the setting is not tied to this iterator's time
		// object.
		HecTime.setAlwaysShowTimeAsBeginningOfDay(true);
		time.set((int)minimum);
	
		if (ticUnits == 1) {
			// Backs up one interval from the first multiple of interval at or above minimum. For
			// example, minimum 125 with interval 60 gives ceil(125/60)=3, so current is 120 and
			// the first next() lands on 180; a minimum of exactly 120 gives 60, then 120.
			current = ((int)Math.ceil(minimum/interval)-1)*interval;
			time.set((int)current);
		}
		else if (ticUnits == 60) {
			current = ((int)Math.ceil(minimum/interval)-1)*interval;
			time.set((int)current);
		}
		else if (ticUnits == 1440) {
			julianDay = time.julian();
			double intval = interval/1440.0;
			// Aligns the day count to the interval in days, then steps back one. An interval of
			// 2880 gives intval 2, and julian day 101 becomes (51-1)*2 = 100.
			julianDay = (int)(((int)Math.ceil(julianDay/intval)-1) * intval);
			time.setJulian(julianDay, 1);
			current=time.value();
		}
		else if (ticUnits == 10080) {
			julianDay = time.julian();
			double intval = interval/10080.0;
			julianDay = ((int)Math.ceil(julianDay/intval)-1) * (int)intval;
			time.setJulian(julianDay, 0);
			// Moves back to the day whose dayOfWeek() is 1, so week ticks fall on week starts.
			int wday = time.dayOfWeek() - 1;
			julianDay-=wday;
			time.setJulian(julianDay, 0);
			current=time.value();
		}
		else if (ticUnits == 43920) {
			year = time.year();
			month = time.month()-1;
			double intval = interval/43920.0;
			// Works on a zero-based month and converts back to one-based. With a one-month
			// interval, a March minimum gives month 2; a January minimum gives 0, which wraps to
			// month 12 of the prior year.
			month = (((int)Math.ceil(month/intval)-1) * (int)intval) + 1;
			if (month < 1){
				month+=12;
				year--;
			}
			String dstr = Integer.toString(month) + "/1/" + Integer.toString(year) + " 0001";
			time.set(dstr);
			current=time.value();
		}
		else if (ticUnits == 525600) {
			year = time.year();
			double intval = interval/525600.0;
			// With a one-year interval, year Y becomes Y-1, so the first next() reaches January of
			// year Y.
			year = ((int)Math.ceil(year/intval)-1) * (int)intval;
			String dstr = "1/1/" + Integer.toString(year) + " 0001";
			time.set(dstr);
			current=time.value();
		}
		else { //this shouldn't happen.
			current = ((int)Math.ceil(minimum/interval)-1)*interval;
			time.set((int)current);
		}
	}
	
	public void setInterval(double interval) {
		this.interval = interval;
		// The starting tick depends on interval, so it is recomputed.
		reset();
	}
	
	public boolean next() {
		boolean rval = goAgain;
		if (ticUnits == 1) {			
			current+=interval;
			time.set((int)current);
		}
		else if (ticUnits == 60) {
			current+=interval;
			time.set((int)current);
		}
		else if (ticUnits == 1440) {
			current+=interval;
			time.set((int)current);
		}
		else if (ticUnits == 10080) {
			current+=interval;
			time.set((int)current);
		}
		else if (ticUnits == 43920) {
			// Advances by the interval rounded up to whole months; a month past 12 rolls into the
			// next year.
			int numMonths = (int)Math.ceil(interval/43920.0);
			month+=numMonths;
			if (month > 12) {
				month-=12;
				year++;
			}
			String dstr = Integer.toString(month) + "/1/" + Integer.toString(year) + " 0001";
			time.set(dstr);
			current=time.value();
		}
		else if (ticUnits == 525600) {
			int numYears = (int)Math.ceil(interval/525600.0);
			year+= numYears;				
			String dstr = "1/1/" + Integer.toString(year) + " 0001";
			time.set(dstr);
			current=time.value();
			
		}
		else { //this shouldn't happen.
			current+=interval;
			time.set((int)current);
		}
		// The step that first passes maximum returns false, and goAgain stays false until reset.
		if (current > maximum) goAgain = false;
		return goAgain;
	}
	
	public double getValue() {
		// -1 returns the tick itself, -3 the midpoint to the next tick, -2 the next tick's
		// position; any other value is treated like -1.
		if (tickOffset == -1) return current;
		if (tickOffset == -3) { 
			return current + interval/2.0;
		}
		if (tickOffset == -2) {
			return current + interval;
		}
		return current;
	}
	
	public int getLocalValue() {
		return axis.w2l(getValue());
	}
	
	public String getValueString() {
		if (ticUnits == 1) {
			return time.time();
		}
		else if (ticUnits == 60) {
			return time.time();
		}
		else if (ticUnits == 1440) {
			// Day and week ticks are labelled with the day of the month only.
			return Integer.toString(time.day());
		}
		else if (ticUnits == 10080) {
			return Integer.toString(time.day());
		}
		else if (ticUnits == 43920) {
			// Indexes MONTH_STR with a zero-based month, falling back to the first entry when the
			// month is below 1.
			if (time.month()-1 < 0) return TSAxis.MONTH_STR[0];
			else return TSAxis.MONTH_STR[time.month()-1];
		}
		else if (ticUnits == 525600) {
			return Integer.toString(time.year());
		}
		else { //this shouldn't happen.
			// Falls back to the inherited scaleFactor and precision for plain numeric labels.
			return RMAIO.setPrecision(current/scaleFactor, precision);
		}
		
	}
	public String getValueStringLong() {
		if (ticUnits == 1) {
			return time.dateAndTime(4);
		}
		else if (ticUnits == 60) {
			return time.dateAndTime(4);
		}
		else if (ticUnits == 1440) {
			return time.date(4);
		}
		else if (ticUnits == 10080) {
			return time.date(4);
		}
		else if (ticUnits == 43920) {
			// Joins the month name and year for month ticks.
			return TSAxis.MONTH_STR[time.month()-1] + Integer.toString(time.year());
		}
		else if (ticUnits == 525600) {
			return Integer.toString(time.year());
		}
		else { //this shouldn't happen.
			return RMAIO.setPrecision(current/scaleFactor, precision);
		}
		
	}
	
	public boolean getGoAgain() {
		return goAgain;
	}
}
