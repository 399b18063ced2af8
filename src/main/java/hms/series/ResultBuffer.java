/*
 * Holder for the summary that DataSource.fillResultBuffer writes. When the flow series is missing,
 * all its HecDouble and HecTime values are set undefined, while label and count stay unchanged.
 */
package hms.series;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

public class ResultBuffer {

   public String label = "";
   public int count = 0;
   public HecDouble minValue = new HecDouble();
   public HecTime minTime = new HecTime(1);
   public HecDouble maxFlow = new HecDouble();
   public HecDouble meanFlow = new HecDouble();
   public HecTime maxTime = new HecTime(1);
   public HecDouble peakValue = new HecDouble();
   public HecDouble peakFlow = new HecDouble();
   public HecDouble volume = new HecDouble();

   public ResultBuffer() {
   }

}
