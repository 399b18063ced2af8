/*
 * Record extending SeriesStats with six double statistics and a start time and end time. Both
 * times are constructed as HecTime(1) rather than with the no-argument constructor.
 */
package hms.series;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class SeriesValues extends SeriesStats {
   public HecDouble average = new HecDouble();
   public HecTime startTime = new HecTime(1);
   public HecDouble minimum = new HecDouble();
   public HecDouble maximum = new HecDouble();
   public HecDouble total = new HecDouble();
   public HecTime endTime = new HecTime(1);
   public HecDouble lowest = new HecDouble();
   public HecDouble highest = new HecDouble();
}
