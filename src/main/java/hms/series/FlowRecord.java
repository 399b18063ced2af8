/*
 * Extends SeriesStats with an amount, a time, a rate and a total; peakTime names the same object
 * as time2.
 */
package hms.series;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class FlowRecord extends SeriesStats {

   public HecDouble amount = new HecDouble();
   public HecTime time2 = new HecTime(1);
   public HecDouble rate = new HecDouble();
   public HecDouble total = new HecDouble();
   /** Time of the peak inflow (time2). */
   public HecTime peakTime = time2;

   public FlowRecord() {
   }
}
