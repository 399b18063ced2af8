/*
 * Scratch holder that DataSource.fillBuffer and fillSeriesBuffer fill from one series; callers
 * then copy out its start, scaled-volume, centroid and peak values.
 */
package hms.series;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class SeriesBuffer {

   public int status = 0;
   public HecDouble startValue = new HecDouble();
   public HecTime startTime = new HecTime(1);
   public HecDouble meanValue = new HecDouble();
   public HecDouble maxValue = new HecDouble();
   public HecTime endTime = new HecTime(1);
   public HecDouble totalValue = new HecDouble();

   public SeriesBuffer() {
   }

}
