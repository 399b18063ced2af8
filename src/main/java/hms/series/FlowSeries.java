package hms.series;

import hms.model.basin.BasinElement2;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;

/**
 * Reads the flow time series of a model element and
 * summarizes it into records.
 */
public class FlowSeries extends DataSource  {
   
	FlowSeries(String groupName, BasinElement2 e, String selectKey) {
		super(groupName, e, selectKey);
	}
	
	  /**
	   * Encodes a record of the flow time series to send to
	   * the client of the data-source service.
	   * @return a <code>FlowRecord</code>; its flow values stay unset
	   * if there is no flow series
	   * @see hms.series.SeriesRecord
	   * @see hms.series.FlowRecord
	   */
	@Override
	public SeriesStats createRecord () {	  
	  // The common fields are filled first, so they are set even when no flow series exists.
	  FlowRecord r = new FlowRecord();
	  fillRecord(r);
      
    SeriesBuffer f = new SeriesBuffer();
    HmsTimeSeries fSeries = getSeries(DataDescriptor.fromCode(5));
    if ( fSeries != null) {
      // The run code must be set before fillBuffer reads the series. The series is cleared only
      // after its values are copied into the record.
      fSeries.setFPart(runCode);
			fillBuffer(fSeries, f);
      r.amount.set(f.startValue);
      r.time2.set(f.startTime);
      r.rate.set(f.meanValue);
      r.total.set(f.maxValue);
      fSeries.clear();
    }
      
		return r;
	}
  /**
   * Builds the detailed record: the series fields first, then the snapshot fields.
   */
  public SeriesBuffer2 releaseChildren() {
    ExtendedSeriesRecord r = new ExtendedSeriesRecord();
    fillSeriesRecord(r);
    fillSnapshot(r);
    return r;
  }     
}
