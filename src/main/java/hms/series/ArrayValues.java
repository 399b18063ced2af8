/*
 * Record that extends SeriesRecord with two double arrays and one boolean flag.
 */
package hms.series;

import hec.heclib.util.HecDoubleArray;

public class ArrayValues extends SeriesRecord {
   public HecDoubleArray values5 = new HecDoubleArray();
   public boolean flag = false;
   public HecDoubleArray extraValues = new HecDoubleArray();
}
