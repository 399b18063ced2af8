/*
 * Adds nothing to SeriesRecord; only a no-argument constructor is declared.
 */
package hms.series;

public class ExtendedSeriesRecord extends SeriesRecord {
   
   public ExtendedSeriesRecord() {

   }

}
