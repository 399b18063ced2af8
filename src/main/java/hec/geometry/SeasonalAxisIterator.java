/*
 * Labels seasonal time ticks by the tick unit in minutes. 1 or 60 shows the time of day, 1440 (a
 * day) and 10080 (a week) show the day number, 43920 (30.5 days) shows the month name and 525600
 * (365 days) shows the year; any other unit prints the scaled value.
 */
package hec.geometry;

import rma.util.RMAIO;

/** Specialized iterator for seasonal axes.
 *  */
public class SeasonalAxisIterator extends TSAxisIterator {
  public SeasonalAxisIterator(TSAxis axis, double maxValue) {
    super(axis, maxValue);
  }
  public SeasonalAxisIterator(TSAxis axis, double maxValue, int astronomical, int offset) {
    super(axis, maxValue);
  }

  public String getValueString() {
    if (ticUnits == 1 || ticUnits == 60) {
      return(time.time());
    }

    if (ticUnits == 1440) {
      return(Integer.toString(time.day()));
    }
    else if (ticUnits == 10080) {
      return(Integer.toString(time.day()));
    }
    else if (ticUnits == 43920) {
      return((TSAxis.MONTH_STR[time.month()-1]));
    }
    else if (ticUnits == 525600) {
      // The short year is the year minus 1900, so 1995 gives 95.
      return(Integer.toString(time.year()-1900));
    }
    else {
      return(RMAIO.setPrecision(current/scaleFactor, precision));
    }
  }

  public String getValueStringLong() {
    if (ticUnits == 1 || ticUnits == 60) {
      return(time.dateAndTime(4));
    }
    if (ticUnits == 1440) {
      return(time.date(4));
    }
    else if (ticUnits == 10080) {
      return(time.date(4));
    }
    else if (ticUnits == 43920) {
      return(TSAxis.MONTH_STR[time.month()-1] + Integer.toString(time.year()-1900));
    }
    else if (ticUnits == 525600) {
      return(Integer.toString(time.year()));
    }
    else {
      return(RMAIO.setPrecision(current/scaleFactor, precision));
    }
  }
}
