/*
 * Adds no fields or behaviour to SeriesBuffer2; only a constructor is declared.
 */
package hms.series;

public class PlaceholderRecord extends SeriesBuffer2 {

   public PlaceholderRecord() {

   }

}
