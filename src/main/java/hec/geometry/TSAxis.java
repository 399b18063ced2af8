/*
 * Time-series axis that picks its tick spacing from fixed tables in minutes. ticIntervals,
 * minorIntervals and ticUnitsTable are parallel, with 21 entries each, and intervalIndex selects
 * one row in all three. computeTicInterval sets that row from the view span, and getTicUnits
 * reports the row's labelling unit. World limits are taken straight from the data without
 * rounding.
 */
package hec.geometry;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.event.AdjustmentListener;

public class TSAxis extends Axis implements AdjustmentListener {

    public static final String [] DAYOFWEEK_STR =
     { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    public static final String [] MONTH_STR =
     { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
       "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    // tic intervals in minutes
    static final int ticIntervals[] = {1, 5,15,30,60,2*60,3*60,6*60,12*60,24*60,7*24*60,
     2*7*60*24, 43920, 2*43920, 3*43920, 6*43920, 365*1440,
     5*365*1440, 10*365*1440, 20*365*1440, 50*365*1440 };

    static final int minorIntervals[] = {1, 1, 3, 5, 10, 30, 30,
          60, 120, 120, 1440, 1440*2, 10080, 10080*2, 20160,
          43920, 43920, 6*43920, 525600, 2*525600, 5*525600};

    static final int ticUnitsTable[] = {1, 1, 1, 1, 60, 60, 60,
                      60, 60, 1440, 10080, 10080, 43920, 43920, 43920,
                      43920, 525600, 525600, 525600, 525600, 525600};
    /**
     * Starts at row 8, a 720-minute major tick.
     */
    int intervalIndex=8;

    Color ticColor = new Color(0,0,0);
    Color ticTextColor = new Color(0,0,0);


/**
 * Construct a time series axis.
 * @param name Name of axis.
 */
    public TSAxis(String name) {
	super(name);
        _axisProp.type = 1;
    }


    public void computeTicInterval () {

        int ticIndex;
        HecTime t1 = new HecTime();
        t1.set((int)worldMin);
        int year1, month1, day1, minute1, second1;

        HecTime t = new HecTime();
        t.set((int)worldMax);
        year1 = t1.year(); month1 = t1.month(); day1 = t1.day();
        minute1 = t1.minute(); second1 = t1.second();

        year1 = t.year(); month1 = t.month(); day1 = t.day();
        minute1 = t.minute(); second1 = t.second();

	// span of the current view
	double span = viewMax - viewMin;

        int ticbigdiv, tictextdiv, ticSetting;

	// The cast applies before the division, so span is truncated and then integer-divided by 5.
	ticbigdiv = (int) span/5;
	tictextdiv = (int) span/5;
	ticSetting = (int) span/5;
        ticIndex = intervalIndex;



        int smallestError = ticIntervals[intervalIndex];

        // pick the interval closest to a fifth of the span
        for(int i = 1; i < ticIntervals.length; i++)
          if (ticIntervals[i] <= ticSetting) {
            // Only intervals no larger than a fifth of the span are candidates, index 0 is never
            // tried, and the current row wins unless another is strictly closer. For example, a
            // 10080 span gives 2016, so 1440 (off by 576) beats 720, and the row becomes 9 with
            // minor tick 120 and units 1440.
            if (Math.abs(ticIntervals[i]-tictextdiv) < Math.abs(smallestError-tictextdiv)) {
              ticIndex = i;
              smallestError = ticIntervals[i];
            }
          }

          ticInterval = ticIntervals[ticIndex];
          minorTicInterval = minorIntervals[ticIndex];
          intervalIndex = ticIndex;
        }


    public void computeNiceMinMax() {
	worldMin = dataMin;
	worldMax = dataMax;
    }

    public int getTicUnits() {
        return ticUnitsTable[intervalIndex];
    }



	  /** Time labels are never divided. */
	  public double getThousScale() { return 1; }

	  public Color getTicColor() { return this.ticColor; }
	  public void setTicColor( Color tc) {
		 this.ticColor = tc;
	  }

	  public void setTicTextColor(Color c) {
		  this.ticTextColor = c;
	  }

}
