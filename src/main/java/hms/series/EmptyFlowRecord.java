/*
 * Adds nothing to SeriesStats; ModelSource.createRecord returns one filled by fillRecord.
 */
package hms.series;

public class EmptyFlowRecord extends SeriesStats {
   public EmptyFlowRecord() {
   }
}
