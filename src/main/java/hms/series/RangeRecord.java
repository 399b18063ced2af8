package hms.series;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/**
 * minAmount and totalAmount are undefined when the reach's sediment type is NONE.
 */
public class RangeRecord extends SeriesStats {

   public HecDouble startValue = new HecDouble();
   public HecTime startTime = new HecTime(1);
   public HecDouble minValue = new HecDouble();
   public HecDouble maxValue = new HecDouble();
   public HecDouble minAmount = new HecDouble();
   public HecDouble totalAmount = new HecDouble();
   /** The reach summary's names for the outflow statistics fillRecord puts in min, time, mean and max. */
   public HecDouble peakOutflow = min;
   public HecTime peakOutflowTime = time;
   public HecDouble totalOutflowLinear = mean;
   public HecDouble totalOutflowVolume = max;

   public RangeRecord() {
   }

}
