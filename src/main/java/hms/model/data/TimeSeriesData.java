/*
 * Getter contract implemented by HmsTimeSeries; a SeriesSummary is constructed from one.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

public interface TimeSeriesData {

  int getInterval();

  int getNumberValues();

  double getValue(int index);

  double[] getValues();

  HecTime getStartTime();

  int getUnitSystem();

}
