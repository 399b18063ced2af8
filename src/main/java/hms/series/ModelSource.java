/*
 * Simplest DataSource. createRecord fills an EmptyFlowRecord with only the shared fillRecord
 * statistics, and createSeriesData fills a BareSeriesRecord with the inflow series and then the
 * snapshot arrays.
 */
package hms.series;

import hms.model.basin.BasinElement2;

public class ModelSource extends DataSource {

   ModelSource(String name, BasinElement2 basin, String runCode) {
      super(name, basin, runCode);
   }

    @Override
    public SeriesStats createRecord() {
        EmptyFlowRecord obj;
        obj = new EmptyFlowRecord();
        fillRecord(obj);
        return obj;
    }

    public SeriesBuffer2 createSeriesData() {
      BareSeriesRecord result;
      result = new BareSeriesRecord();
      fillSeriesRecord(result);
      fillSnapshot((SeriesBuffer2)result);
      return result;
    }

}
