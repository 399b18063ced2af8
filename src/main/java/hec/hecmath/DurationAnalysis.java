/*
 * Splits a time series into seasonal windows and turns each window into an exceedance-duration
 * curve. A window set is chosen first: one whole year, four quarters, twelve months, or an array
 * supplied by the caller. filterTimeSeries then gives each DurationPeriod its own subset of the
 * series, and computeDurationAnalysis sorts, ranks and reports each period as paired data. Both
 * later methods read _durationPeriods.length, so a window set must be chosen before they are
 * called.
 */
package hec.hecmath;

import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

public class DurationAnalysis
{
  public int intervalType = -1;
  public int qualityTest = 0;

  protected DurationPeriod[] _durationPeriods = null;
  /**
   * Twenty-three exceedance percentages from 0.1 to 99.9, used whenever optOrd is neither 1 nor 2.
   */
  private final static double[] standardPercentiles = { .1, .2, .5, 1., 2.,
    5., 10., 15., 20., 30., 40., 50., 60., 70., 80., 85., 90., 95., 98., 99.,
    99.5, 99.8, 99.9 };
  protected int _durationPeriodType;
  protected String _durationInterval;

  /**
   * Matches the name case-insensitively against DURATION_PERIOD_STRINGS and uses its index, so
   * "monthly" becomes 2. An unrecognised name returns with no state changed.
   */
  public void setDurationPeriodType(String period_type, int startTime,
      int endTime, int interval)
  {
    int durPeriodType = -1;
    if (period_type.equalsIgnoreCase(DurationPeriod.DURATION_PERIOD_STRINGS[3]))
    {
      durPeriodType = 3;
    }
    else if (period_type
        .equalsIgnoreCase(DurationPeriod.DURATION_PERIOD_STRINGS[0]))
    {
      durPeriodType = 0;
    }
    else if (period_type
        .equalsIgnoreCase(DurationPeriod.DURATION_PERIOD_STRINGS[1]))
    {
      durPeriodType = 1;
    }
    else if (period_type
        .equalsIgnoreCase(DurationPeriod.DURATION_PERIOD_STRINGS[2]))
    {
      durPeriodType = 2;
    }
    else
    {
      return;
    }
    setDurationPeriodType(durPeriodType, startTime, endTime, interval);
  }

  /**
   * Types 0 to 2 build fixed calendar windows. Type 3 builds nothing and keeps the current
   * _durationPeriods, but still stamps the interval label on them. Any other value returns with no
   * state changed.
   */
  public void setDurationPeriodType(int period_type, int startTime,
      int endTime, int interval)
  {
    int iPer, nPer = 0;

    if (period_type == 0)
    { // yearly
      _durationPeriods = new DurationPeriod[1];
      // Full dates are given here because the DurationPeriod constructor appends year 3000 only to
      // five-character strings, so all windows share one reference year.
      _durationPeriods[0] = new DurationPeriod(0, "01JAN3000", "31DEC3000");
      _durationPeriods[0].setName("JAN-DEC");
    }
    else if (period_type == 1)
    { // Quarterly
      _durationPeriods = new DurationPeriod[4];
      _durationPeriods[0] = new DurationPeriod(1, "01JAN", "31MAR");
      _durationPeriods[1] = new DurationPeriod(1, "01APR", "30JUN");
      _durationPeriods[2] = new DurationPeriod(1, "01JUL", "30SEP");
      _durationPeriods[3] = new DurationPeriod(1, "01OCT", "31DEC");
      _durationPeriods[0].setName("JAN-MAR");
      _durationPeriods[1].setName("APR-JUN");
      _durationPeriods[2].setName("JUL-SEP");
      _durationPeriods[3].setName("OCT-DEC");
    }
    else if (period_type == 2)
    { // monthly
      nPer = 12;
      _durationPeriods = new DurationPeriod[nPer];
      _durationPeriods[0] = new DurationPeriod(2, "01JAN", "31JAN");
      // February ends on 28FEB. filterTimeSeries shifts boundaries at or after minute 84960 (end
      // of 28 February) one day later in leap years, so 29 February still falls in this window.
      _durationPeriods[1] = new DurationPeriod(2, "01FEB", "28FEB");
      _durationPeriods[2] = new DurationPeriod(2, "01MAR", "31MAR");
      _durationPeriods[3] = new DurationPeriod(2, "01APR", "30APR");
      _durationPeriods[4] = new DurationPeriod(2, "01MAY", "31MAY");
      _durationPeriods[5] = new DurationPeriod(2, "01JUN", "30JUN");
      _durationPeriods[6] = new DurationPeriod(2, "01JUL", "31JUL");
      _durationPeriods[7] = new DurationPeriod(2, "01AUG", "31AUG");
      _durationPeriods[8] = new DurationPeriod(2, "01SEP", "30SEP");
      _durationPeriods[9] = new DurationPeriod(2, "01OCT", "31OCT");
      _durationPeriods[10] = new DurationPeriod(2, "01NOV", "30NOV");
      _durationPeriods[11] = new DurationPeriod(2, "01DEC", "31DEC");
      _durationPeriods[0].setName("JAN");
      _durationPeriods[1].setName("FEB");
      _durationPeriods[2].setName("MAR");
      _durationPeriods[3].setName("APR");
      _durationPeriods[4].setName("MAY");
      _durationPeriods[5].setName("JUN");
      _durationPeriods[6].setName("JUL");
      _durationPeriods[7].setName("AUG");
      _durationPeriods[8].setName("SEP");
      _durationPeriods[9].setName("OCT");
      _durationPeriods[10].setName("NOV");
      _durationPeriods[11].setName("DEC");
    }
    else if (period_type != 3)
    { // unknown period type
      return;
    }

    HecTime ht_start = new HecTime();
    HecTime ht_end = new HecTime();
    ht_start.set(startTime);
    ht_end.set(endTime);
    int[] ePart = new int[1];
    // The label is the interval's E part, then the start and end dates in HecTime style 104. The
    // same string is copied into every period by the loop below.
    _durationInterval = Heclib.getEPartFromInterval(interval, ePart) + ": "
      + ht_start.date(104) + "-" + ht_end.date(104);
    _durationPeriodType = period_type;
    for (iPer = 0; iPer < _durationPeriods.length; iPer++)
    {
      _durationPeriods[iPer].setInterval(_durationInterval);
    }
    return;
  }

  /**
   * <P>
   * Use user defined DurationPeriods
   * </P>
   *
   * @param durPeriods
   *    array of DurationPeriods to use in analysis
   */
  public void setOtherDefinedDurationPeriods(DurationPeriod[] durPeriods)
  {
    // The caller's array is stored by reference, not copied, and no interval label is set on these
    // periods.
    _durationPeriods = durPeriods;
    _durationPeriodType = 3;
  }

  /**
   * Each period keeps only the values whose time of year falls inside its own window. This method
   * returns true whatever the individual periods report.
   */
  public boolean filterTimeSeries(TimeSeriesContainer tsc)
  {
    int nPer = _durationPeriods.length;
    int iPer;
    for (iPer = 0; iPer < nPer; iPer++)
    {
      _durationPeriods[iPer].filterTimeSeries(tsc);
    }
    return true;
  }

  /**
   * Compute duration analysis on data set already filtered and set in
   * DurationPeriods defined for analysis. The results are returned as an array
   * of PairedDataContainers; one for each DurationPeriod defined.
   *
   * @param plotType
   *    1 is probability, 0 is duration
   * @param optOrd
   *    option for returning the ordinates - 1 is user specified - return
   *    ordinates at specified percentages; 2 is paired; otherwise use standard
   *    percentile intervals
   * @param percentIntervals
   *    array containing percent intervals to use. Only used when optOrd is 1.
   * @return duration analysis results for each DurationPeriod defined
   */
  public PairedDataContainer[] computeDurationAnalysis(int plotType,
      int optOrd, double[] percentIntervals)
  {
    int iPer, nPer = _durationPeriods.length;
    PairedDataContainer[] durationResults = new PairedDataContainer[nPer];
    // The shared static array is safe to pass on, because getInterpolatedDurationResult clones its
    // percent argument.
    double[] percentages = standardPercentiles;
    if (optOrd == 1)
    {
      percentages = percentIntervals;
    }
    for (iPer = 0; iPer < nPer; iPer++)
    {
      // Sorting must come first, because computeDuration assigns 100*(i+1)/(n+1) by rank. With
      // three values this gives 25, 50 and 75 percent.
      _durationPeriods[iPer].sortDescending();
      _durationPeriods[iPer].computeDuration();
      if (optOrd == 2)
      {
        durationResults[iPer] = _durationPeriods[iPer].getDurationResult();
      }
      else
      {
        // plotType is passed on as the interpolation scale. A value of 1 interpolates log values
        // against normal deviates, and 0 interpolates linearly in percent.
        durationResults[iPer] = _durationPeriods[iPer]
          .getInterpolatedDurationResult(percentages, plotType);
      }
      // These assignments override the "Prob"/"LOG" types that DurationPeriod writes into each
      // result.
      if (plotType == 1)
      {
        durationResults[iPer].xtype = "PROB";
        durationResults[iPer].ytype = "LOG";
      }
      else
      {
        durationResults[iPer].xtype = "";
        durationResults[iPer].ytype = "";
      }
    }
    return durationResults;
  }

  /**
   * Returns the internal array itself, so changes made by the caller affect later analyses.
   */
  public DurationPeriod[] getDurationPeriods()
  {
    return _durationPeriods;
  }

  public int getDurationPeriodType()
  {
    return _durationPeriodType;
  }

}
