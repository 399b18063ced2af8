/*
 * Adds nothing to SeriesRecord; ModelSource fills it as series data.
 */
package hms.series;

public class BareSeriesRecord extends SeriesRecord {

   public BareSeriesRecord() {

   }

}
