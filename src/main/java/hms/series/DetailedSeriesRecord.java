package hms.series;

import hec.heclib.util.HecDoubleArray;

/**
 * Adds value, weight, ordinate and error arrays and a flag that starts false.
 */
public class DetailedSeriesRecord extends SeriesRecord {

   public HecDoubleArray values4 = new HecDoubleArray();
   public HecDoubleArray weights = new HecDoubleArray();

   public HecDoubleArray ordinates = new HecDoubleArray();
   public HecDoubleArray errors = new HecDoubleArray();
   public boolean enabled = false; 
   
   public DetailedSeriesRecord() {

   }

}
