package hec.hecmath;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.stats.StandardNormalDistribution;

import java.util.Arrays;

import rma.util.RMASort;

/**
 * <p>
 * Class defining and executing a Duration Period.  
 * </p>
 */
public class DurationPeriod {

  /** Strings representing the different duration period types.
   */  public final static String[] DURATION_PERIOD_STRINGS = {"Annual", "Quarterly", "Monthly", "Other"};

  /**
   * Name of period, eg "JAN", "SUMMER", etc.
   */
  protected String _periodName=""; // name of period
  protected String _periodInterval=""; // EPart for duration times and duration period name
  protected HecTime _startOfPeriod, _endOfPeriod; // HecTimes for start of period and end of period start at 0:00 (00:00:00) on date array, find all values after this time, end at 24:00 on date, find all time before this time
  protected boolean _startDateBeforeEndDate = true; // true if _startOfPeriod before _endOfPeriod, false otherwise - used when filtering values
  protected String _startOfPeriodStr, _endOfPeriodStr; // days of year for start of period and end of period with no year, for example "01JAN", and "31DEC"
  protected int _durationPeriodType=-1; // annual, quarterly, monthly, other
  protected int _numberValues; // number of values and times
  public int[] _times; // array of times of values
  public double[] _values; // array of values
  public double[] _durationPercent; // array of percent duration (see computeDuration)
  // for duration Paired data container:
  protected String _xunits="Percent", _yunits; //xunits and yunits
  protected String _xtype="Prob", _ytype="LOG"; // x and y types, see PairedDataContainer
  protected String _xparameterString="Exceedance", _yparameterString; // x and y parameters

  protected boolean _isSorted, _durationComputed;
  /**
   * true if period start and period end are valid.
   */
  protected boolean _timeValid=false;

  /**
   * A five-character day such as "01JAN" gets year 3000 appended, so every period is compared
   * within one reference year. Year 3000 is not a leap year because it is divisible by 100 but not
   * by 400.
   */
  public DurationPeriod(int durationPeriodType, String startOfPeriod, String endOfPeriod) {
    _startOfPeriodStr = startOfPeriod;
    _endOfPeriodStr = endOfPeriod;
    //Create a start and end year if none is supplied.
    if (startOfPeriod.length() == 5)
      startOfPeriod  += "3000";
    if (endOfPeriod.length() == 5)
      endOfPeriod += "3000";

    _durationPeriodType = durationPeriodType;

    //The start of period is at 0000 on the start date.
    _startOfPeriod = new HecTime(startOfPeriod, "0000", 1);
    _startOfPeriod.showTimeAsBeginningOfDay(true);

    //The end of period is at 2400 on the end date.
    _endOfPeriod = new HecTime(endOfPeriod, "2400", 1);
    _endOfPeriod.showTimeAsBeginningOfDay(false);
    // _timeValid is true only when both dates parse. A start later than the end, such as 01NOV to
    // 31MAR, marks a period that wraps over the new year.
    if(_startOfPeriod.isDefined() && _endOfPeriod.isDefined())
      {
      _timeValid=true;
      if(_startOfPeriod.greaterThan(_endOfPeriod))
        {
        _startDateBeforeEndDate=false;
        }
      }
  }

  public boolean filterTimeSeries(TimeSeriesContainer tsc) {
    int i, counter=0, year, lastYear=-1;
    // A null or empty series returns false and leaves the previous contents in place.
    if (tsc == null)
      return false;
    if (tsc.values.length < 1)
      return false;
    // every value may fall within the period
    int numberValues = tsc.values.length;

    // The arrays are sized to the whole series as an upper bound and trimmed to the matched count
    // later.
    int[] times = new int [numberValues];
    int[] tempTimes = new int [numberValues];
    double[] values = new double [numberValues];
    HecTime startOfYear = new HecTime(1);
    startOfYear.set("01JAN3000", "0000");

    HecTime time = new HecTime(1);
    HecTime time2 = new HecTime(1);
    time.showTimeAsBeginningOfDay(false);

    // Offsets are in minutes from the start of the reference year. For example, 01APR at 0000
    // gives 90 days * 1440 = 129600.
    long minutesStartPeriod = _startOfPeriod.getMinutes() - startOfYear.getMinutes();
    long minutesEndPeriod   = _endOfPeriod.getMinutes()   - startOfYear.getMinutes();
    for(i = 0; i<tsc.values.length; i++) {
      time.set(tsc.times[i]);
      year = time.year();
      // The start of the year is recomputed only when the year changes.
      if (year != lastYear) {
        time2.setYearMonthDay(year,1,1,0);
        lastYear = year;
      }
      long minutesCurrentValue = time.getMinutes() - time2.getMinutes(); // this gives the minutes from the beginning of year to current value
      long minutesStartPeriodInLeapYear = minutesStartPeriod;
      long minutesEndPeriodInLeapYear = minutesEndPeriod;
      // In leap years, boundaries lying at or after the end of 28 February (84960 = 59 * 1440)
      // move one day later. For example, 129600 becomes 131040.
      if (year % 400 == 0 || year %4 == 0 && year % 100 != 0) { //leapyear
        //at or after the end of 28 February
        if (minutesStartPeriod >= 84960)
          minutesStartPeriodInLeapYear = minutesStartPeriod + 1440;
        if (minutesEndPeriod >= 84960)
          minutesEndPeriodInLeapYear = minutesEndPeriod + 1440;
      }

      // The start is exclusive and the end inclusive. A value stamped 0000 on the start date is
      // left out, and one at 2400 on the end date is kept.
      if (_startDateBeforeEndDate) {
        if (minutesCurrentValue > minutesStartPeriodInLeapYear && minutesCurrentValue <= minutesEndPeriodInLeapYear) {
          tempTimes[counter] = tsc.times[i];
          values[counter] = tsc.values[i];
          counter++;
        }
      }
      else {
        // For a wrapping period, keep values either after the start or up to the end.
        if (minutesCurrentValue <= minutesEndPeriodInLeapYear
            || minutesCurrentValue > minutesStartPeriodInLeapYear) {
          tempTimes[counter] = tsc.times[i];
          values[counter] = tsc.values[i];
          counter++;
        }
      }
    }
    if (counter < 0) {
      return false;
    }
    else {
      // A period with no matches still gets empty arrays and returns true.
      clearArrays();
      _numberValues = counter;
      _times = new int[counter];
      _values = new double[counter];
      System.arraycopy(tempTimes, 0, _times, 0, counter);
      System.arraycopy(values, 0, _values, 0, counter);
      _durationPercent = new double[counter];
      Arrays.fill(_durationPercent, 0.0);
      // The series units and parameter become the y-axis labels.
      _yunits = tsc.units;
      _yparameterString = tsc.parameter;
      return true;
    }
  }

  /**
   * Sort times and values in descending order of value and clear _durationPercent.
   */
  public void sortDescending() {
    // Each time travels inside a DurationPoint so it stays paired with its value through the sort.
    // This requires a prior successful filterTimeSeries, because Arrays.fill throws on a null
    // array.
    DurationPeriod$DurationPoint[] duration = new DurationPeriod$DurationPoint[_numberValues];
    for (int i=0; i<_numberValues; i++) {
      duration[i] = new DurationPeriod$DurationPoint(this);
      duration[i].time = _times[i];
      duration[i].value = _values[i];
    }
    RMASort.quickSort(_values, duration, false); // true = ascending order
    for (int i=0; i<_numberValues; i++) {
      _times[i] = duration[i].time;
      _values[i] = duration[i].value;
    }
    _isSorted=true;
    _durationComputed=false;
    Arrays.fill(_durationPercent, 0.0);
  }

  /**
   * Compute duration percentages.
   *
   * @return true if successful, false otherwise
   */
  public boolean computeDuration() {
    // Rank i+1 of n gives 100*(i+1)/(n+1); for example, n=4 gives 20, 40, 60, 80. The double count
    // avoids integer division, and the percents never reach 0 or 100.
    double nValues = _numberValues;
    for (int i=0; i<nValues; i++) {
      _durationPercent[i] = 100.*((i+1)/(nValues+1));
    }
    _durationComputed=true;
    return true;
  }

  /**
   * Get duration result.
   *
   * @return duration result
   */
  public PairedDataContainer getDurationResult() {
    PairedDataContainer out = new PairedDataContainer();
    // The container shares this period's arrays rather than copies of them.
    out.xOrdinates = _durationPercent;
    out.numberCurves = 1;
    out.labelsUsed = false;
    out.date = _periodInterval;
    out.other = _periodName;
    out.yOrdinates = new double[1][];
    out.yOrdinates[0] = _values;
    out.numberOrdinates = _values.length;
    out.xunits = _xunits;
    out.xparameter = _xparameterString;
    out.xtype = _xtype;
    out.yunits = _yunits;
    out.yparameter = _yparameterString;
    out.ytype = _ytype;

    return out;
  }

  /**
   * Compute interpolated duration ordinates.
   *
   * @param percent - array of percents for calculated duration
   * @param yscale - 1 is probability other wise interpolate using arithmetic
   *        scale.
   * @return duration result
   */
  public PairedDataContainer getInterpolatedDurationResult(double[] percent,
      int yscale) {
    if (!_durationComputed)
      computeDuration();
    double[] out = new double[percent.length];
    // A requested percent stays at -Float.MAX_VALUE when there are fewer than two points or it
    // falls outside the plotted range.
    Arrays.fill(out, -Float.MAX_VALUE);
    double per1, per2, value, value1, value2, normDev, normDev1, normDev2;
    int counter = 0;
    int numberValues = _durationPercent.length;
    for (int i = 0; i<percent.length; i++) {
      // at least two points are needed to interpolate
      if (numberValues < 2)
        break;
      per1 = percent[i];
      if (per1 < _durationPercent[counter])
        continue;
      // Advance until the percent lies between points counter and counter+1.
      while (counter + 1 <= numberValues - 1) {
        if (per1 > _durationPercent[counter+1])
          counter++;
        else
          break;
      }

      if (counter + 1 > numberValues - 1)
        break;
      per1 = _durationPercent[counter];
      per2 = _durationPercent[counter+1];
      value1 = _values[counter];
      value2 = _values[counter+1];
      // Interpolates the log of the value linearly in the standard normal deviate. Values must be
      // positive; Math.log gives NaN or -Infinity otherwise.
      if (yscale == 1) {
        value1 = Math.log(value1);
        value2 = Math.log(value2);
        normDev1 = StandardNormalDistribution.getDeviate(per1/100.);
        normDev2 = StandardNormalDistribution.getDeviate(per2/100.);
        normDev = StandardNormalDistribution.getDeviate(percent[i]/100.);
        value = value1 + (( normDev-normDev1)/(normDev2-normDev1))*(value2-value1);
        out[i] = Math.exp(value);
      }
      else if (yscale == 0) {
        // For example, points at 20% and 40% with values 10 and 6 give 8 at 30%.
        value = value1 + ((percent[i]-per1)/(per2-per1))*(value2-value1);
        out[i] = value;
      }
      else
        out[i] = value1 + ((percent[i]-per1)/(per2-per1))*(value2-value1);
    }
    // save xordinates in ph (percent) array
    double[] ph = percent.clone();
    // save paired data
    PairedDataContainer out2 = new PairedDataContainer();
    // add xordinates
    out2.xOrdinates = ph;
    out2.numberCurves = 1;
    out2.labels = new String[1];
    out2.labels[0] = "Interpolated";
    out2.labelsUsed = true;
    out2.date = _periodInterval;
    out2.other = _periodName;
    out2.yOrdinates = new double[1][];
    out2.yOrdinates[0] = out;
    out2.numberOrdinates = out.length;
    out2.xunits = _xunits;
    out2.xparameter = _xparameterString;
    out2.xtype = _xtype;
    out2.yunits = _yunits;
    out2.yparameter = _yparameterString;
    out2.ytype = _ytype;

    return out2;
  }

  public void setName(String name) {
    _periodName=name;
  }

  public void setInterval(String interval) {
    _periodInterval = interval;
  }

  public void clearArrays() {
    _numberValues=0;
    _times=null;
    _values=null;
    _durationPercent=null;
    _isSorted=false;
    _durationComputed=false;
  }


}
