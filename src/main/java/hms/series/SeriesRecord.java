/*
 * Adds to SeriesBuffer2 the inflow entries and the values2 array that DataSource.fillSeriesRecord
 * fills.
 */
package hms.series;

import hec.heclib.util.HecDoubleArray;

import java.util.Vector;

public class SeriesRecord extends SeriesBuffer2 {

   public Vector subSeries = new Vector();
   //a vector containing NamedSeriesEntry objects
   
   public HecDoubleArray values2 = new HecDoubleArray();

   public SeriesRecord() {

   }

}
