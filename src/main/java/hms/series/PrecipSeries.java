package hms.series;

import hms.model.basin.BasinElement2;

/** Encodes a snapshot of a time series in the watershed
 * model.
 */
public class PrecipSeries extends DataSource  {
   
	PrecipSeries(String groupName, BasinElement2 e, String selectKey) {
		super(groupName, e, selectKey);
	}
	
  /** Encodes a record to send to the data-source service's client.
   * @return an instance of the <code>PlainRecord</code> class.
   */
	@Override
	public SeriesStats createRecord() {
	  // This source reads no series of its own; only the common fields are filled.
	  PlainRecord r = new PlainRecord();
	  fillRecord(r);
		return r;
	}
  public SeriesBuffer2 releaseChildren () {
    // A placeholder record gets the snapshot only; fillSeriesRecord is never called here.
    PlaceholderRecord r = new PlaceholderRecord();
    fillSnapshot(r);
    return r;
  } 
}
