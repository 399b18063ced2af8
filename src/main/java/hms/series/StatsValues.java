/*
 * Record that ComputedSeries.createRecord fills: first, time3, second and third come from the flow
 * buffer, and fourth and fifth hold peaks of two further series.
 */
package hms.series;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class StatsValues extends SeriesStats {
  public HecDouble first = new HecDouble();
  public HecTime time3 = new HecTime(1);
  public HecDouble second = new HecDouble();
  public HecDouble third = new HecDouble();
  public HecDouble fourth = new HecDouble();
  public HecDouble fifth = new HecDouble();
}
