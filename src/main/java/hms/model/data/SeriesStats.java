package hms.model.data;

import hec.heclib.util.HecTime;

public class SeriesStats {

  protected TimeSeriesData series = null;

  private int startIndex = -1;
  private int peakIndex = -1;


  /**
   * Construct an empty <code>SeriesStats</code> instance. An instance is not useful until
   * {@link #setSeries(TimeSeriesData)} is called with a valid value.
   */
  public SeriesStats() {
  }


  /**
   * Constructs a <code>SeriesStats</code> for the provided series.
   * @param series the series to be evaluated
   */
  public SeriesStats(TimeSeriesData series) {
    this.setSeries(series);
  }


  /**
   * Set the time series to be evaluated.
   * @param series the series to be evaluated
   */
  public void setSeries(TimeSeriesData series) {
    this.series = series;
  }


  /**
   * Return the current time series.
   * @return the current series
   */
  public TimeSeriesData getSeries() {
    return this.series;
  }


  /**
   * Calculate and return the maximum value in the stored series.
   * @return the maximum value in the {@link #getSeries() series}
   */
  public double getPeakValue() {

    // A peak found earlier is reused without rescanning; the scan runs only while peakIndex is -1.
    if (peakIndex > -1) {
      return series.getValue(peakIndex);
    }

    checkSeries();

    // Missing markers are skipped. Only a strictly greater value replaces the maximum, so on ties
    // the first index is kept.
    double maximum = -Double.MAX_VALUE;
    double currentVal = -Double.MAX_VALUE;
    double[] values = series.getValues();


    for (int index = 0; index < values.length; ++index) {
      currentVal = values[index];
      if (currentVal != -3.4028234663852886E38) {
        if (currentVal > maximum) {
          maximum = currentVal;
          peakIndex = index;
        }
      }
    }

    // If every value is missing, peakIndex stays -1 and the missing marker is returned.
    if (peakIndex < 0) {
      maximum = -3.4028234663852886E38;
    }
    else {
      maximum = values[peakIndex];
    }

    return maximum;
  }


  /**
   * Return a calculated <code>HecTime</code> representing the occurance of the maximum value.
   * This time is derived as a function of the <code>StartTime</code> and the <code>Interval</code> of
   * the {@link #getSeries() series}.
   * @return a calculated <code>HecTime</code>
   */
  public HecTime getPeakTime() {

    HecTime time = null;
    // The peak time is the start time plus interval times index, in minutes; for example, interval
    // 60 and index 3 give 180 minutes after the start.
    if (peakIndex > 0) {
      time = new HecTime(series.getStartTime());
      time.addMinutes(series.getInterval() * peakIndex);
    }
    else {
      getPeakValue();
      // When there is no usable peak, a default HecTime is returned instead of null.
      if (peakIndex < 0) {
        return new HecTime();
      }

      time = new HecTime(series.getStartTime());
      time.addMinutes(series.getInterval() * peakIndex);
    }

    return time;
  }


  /**
   * Calculate and return the arithmetic mean of the absolute values of the non-missing
   * values in <code>getValues()</code>.
   * @return the mean of the stored {@link #getSeries() data}
   */
  public double getMeanValue() {

    checkSeries();

    double tempmean = 0.0;
    double sum = 0.0;
    int divisor = 0;

    double[] values = series.getValues();
    for (int index = 0; index < values.length; ++index) {
      double currentVal = values[index];
      if (currentVal != -3.4028234663852886E38) {
        // Absolute values are averaged; for example, 2, -4 and a missing entry give (2 + 4) / 2 =
        // 3.
        sum += Math.abs(currentVal);
        divisor++;
      }
    }

    if (divisor > 0) {
      tempmean = sum / divisor;
    }
    else {
      // all values missing
      tempmean = -3.4028234663852886E38;
    }

    return tempmean;
  }


  protected void checkSeries() {
    if (series == null) {
      throw new NullPointerException("Tssc: No time-series specified");
    }
  }
}
