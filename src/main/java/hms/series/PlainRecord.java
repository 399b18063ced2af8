/*
 * Adds no fields or behaviour to SeriesStats; only a constructor is declared.
 */
package hms.series;

public class PlainRecord extends SeriesStats {

   public PlainRecord() {
   }

}
