package hms.model.data;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

/**
 * Public class wrapping a subset of a time series
 * per some threshold value definiton. */

public class ThresholdRun {
  private int interval;
  private double[] values;
  private DssDataType dataType;
  private HecTime startTime;
  private HecTime endTime;
  private String units;


  /**
   * Constructs a ThresholdRun using the supplied start and end
   * markers.
   *
   * @param timesSeries Supplied time series
   * @param start Start thresholdd marker
   * @param end End threshold marker
   */
  public ThresholdRun(TimeSeriesContainer timesSeries, int start, int end) {
    load(timesSeries, start, end);
  }

  /**
   * Loads the supplied time series records per the threshold run
   * start and end markers.
   *
   * @param timeSeries Supplied time series
   * @param start Start threshold marker
   * @param end End threshold marker
   */
  private void load(TimeSeriesContainer timeSeries, int start, int end) {

    // start and end are inclusive indexes, so count is at least 1 when start <= end. Both must lie
    // inside the values and times arrays.
    int count = end - start + 1;
    values = new double[count];
    // The run keeps its own copy, so later changes to the container's array do not reach it.
    System.arraycopy(timeSeries.values, start, values, 0, count);
    dataType = DssDataType.fromString(timeSeries.type);
    units = timeSeries.units;

    interval = timeSeries.interval;

    startTime = new HecTime(timeSeries.times[start], 1);
    endTime = new HecTime(timeSeries.times[end], 1);

  }

  public int getInterval() {
    return interval;
  }

  /**
   * Only the upper bound is checked; a negative index still throws.
   */
  public double getValue(int i) {
    // out of range indices give the undefined value
    return ((i < values.length) ? values[i] : -3.4028234663852886E38);
  }

  public double getMaxValue() {
    // Needs at least one value, which load gives whenever start <= end.
    double maxValue = values[0];
    for (int i = 1; i < values.length; i++) {
      if (values[i] > maxValue) {
        maxValue = values[i];
      }
    }
    return maxValue;
  }

  public double getVolume() {
    double vol = 0;

    // Any data type not matched below leaves the volume at 0.
    if (dataType.equals(DssDataType.INST_VAL)) {

      // if data is instantaneous then we integrate using the trapezoid
      // rule to provide a volume.
      double sum = 0;
      // Trapezoid sum: values 10, 20, 30 with interval 60 give (15 + 25) * 60 * 60 = 144000.
      for (int i = 1; i < values.length; i++) {
        sum += 0.5 * (values[i-1] + values[i]);
      }
      vol = sum * interval * 60.0;
    } else if (dataType.equals(DssDataType.PER_AVER)) {

      // if data is average then just multiply flow times interval.
      double sum = 0;
      for (int i = 0; i < values.length; i++) {
        sum += values[i];
      }
      vol = sum * interval * 60.0;
    } else if (dataType.equals(DssDataType.PER_CUM)) {
	// period cumulative
	double sum=0.0;
        for ( int i=0; i<values.length; ++i ) {
		sum = sum + values[i];
        }
        vol = sum;
    } else if (dataType.equals(DssDataType.INST_CUM)) {

      // if data is inst-cumulative then we compute the
      // difference between the values.
      double sum = 0;
      // The differences telescope to the last value minus the first.
      for (int i = 1; i < values.length; i++) {
        sum += values[i] - values[i-1];
      }
      vol = sum ;

    }

    return vol;
  }

  public double getPeakVolume(int tdur) {
    // Integer division: tdur 180 with interval 60 gives 3 steps spanning 4 values. nsteps must
    // stay below values.length, and interval 0 throws.
    int nsteps = tdur/interval;
    double volume = 0;

    if (dataType.equals(DssDataType.INST_VAL)) {
      // if the data is instantaneous values then we integrate
      double sum = 0;
      for (int i = 1; i <= nsteps; i++) {
        sum += 0.5 * (values[i-1] + values[i]);
      }

      volume = sum;

      // slide the window one step at a time and keep the largest sum
      int s = 0;
      for (int i = nsteps + 1; i < values.length; i++) {
        // Drops the trapezoid leaving the front of the window and adds the one ending at i, so the
        // window stays nsteps wide.
        sum = sum - 0.5 * (values[s] + values[s+1]) + 0.5 * (values[i] + values[i-1]);
        if (sum > volume) { volume = sum; }
        s++;
      }

      return volume * interval * 60.0;

    }

    // Data that is not instantaneous always yields 0.
    return volume;
  }

  public int getCount() {
    return values.length;
  }

  public HecTime getStartTime() { return startTime; }

  public HecTime getEndTime() { return endTime; }

  public String getUnits() {
    return units;
  }

}
