package hms.model.data;

import hec.heclib.util.HecDoubleArray;

/**
 * SeriesSummary computes summary information about time series data,
 * such as the total.
 *
 */
public class SeriesSummary
    extends SeriesStats {

  /**
   * The missing-value marker doubles as "not computed yet", so a total equal to that marker is
   * recomputed on every call.
   */
  private double cachedTotal = -3.4028234663852886E38;
  private double cachedPeak = -3.4028234663852886E38;
  private HecDoubleArray cachedArray = null;


  public SeriesSummary() {
  }


  /**
   * Constructs a SeriesSummary object to compute time series
   * summary values from the specified series.
   * @param series TimeSeriesData
   */
  public SeriesSummary(TimeSeriesData series) {
    super(series);
  }


  /**
   * Returns the total value for the entire series.  Missing
   * values are ignored.
   * @return double
   */
  public double getTotal() {
    // Once computed, the total is reused, so later changes to the series are not seen.
    if (cachedTotal != -3.4028234663852886E38) {
      return cachedTotal;
    }
    checkSeries();
    int count = series.getNumberValues();
    double total = 0.0;
    double[] fin = series.getValues();
    for (int j = 0; j < count; j++) {
      if (fin[j] != -3.4028234663852886E38) {
        total += fin[j];
      }
    }
    cachedTotal = total;
    return cachedTotal;
  }

}
