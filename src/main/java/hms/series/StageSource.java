/*
 * Summarises two series of a basin element, codes 5 and 8. createRecord passes each through
 * fillBuffer, copies the start value, start time and both scaled volumes into separate
 * SeriesValues fields, and then calls fillRecord. createSeriesData copies values2 into values3
 * and, when code 8 exists, fills weights from it.
 */
package hms.series;

import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import hms.model.basin.BasinElement2;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;

public class StageSource extends DataSource {

    
    StageSource(String name, BasinElement2 basin, String runCode) {
        super(name, basin, runCode);
    }

    @Override
    public SeriesStats createRecord() {
      SeriesValues result;
      SeriesBuffer buffer;
      HmsTimeSeries series;
      HmsTimeSeries series2;
      result = new SeriesValues();
      buffer = new SeriesBuffer();
      // createRecord needs both the code 5 and code 8 series; neither is checked for null.
      series = getSeries(DataDescriptor.fromCode(5));
      series.setFPart(runCode);
      fillBuffer(series,buffer);
      result.average.set(buffer.startValue);
      result.startTime.set(buffer.startTime);
      result.minimum.set(buffer.meanValue);
      result.maximum.set(buffer.maxValue);
      series2 = getSeries(DataDescriptor.fromCode(8));
      series2.setFPart(runCode);
      // The buffer is reused; the second fillBuffer overwrites the fields the first set, which
      // were already copied.
      fillBuffer(series2,buffer);
      result.total.set(buffer.startValue);
      result.endTime.set(buffer.startTime);
      result.lowest.set(buffer.meanValue);
      result.highest.set(buffer.maxValue);
      fillRecord(result);
      series.clear();
      series2.clear();
      return result;
    }
    
   
    public SeriesBuffer2 createSeriesData() {
      ArraySeriesRecord result;
      HmsTimeSeries lossSeries;
      TimeSeriesContainer container;
      result = new ArraySeriesRecord();
      fillSeriesRecord(result);
      result.values3.set(result.values2);
      result.values3.setPrecision(DataCache.getProject().getPrecision());
      lossSeries = getSeries(DataDescriptor.fromCode(8));
      if(lossSeries != null) {
         lossSeries.setFPart(runCode);
         container = new TimeSeriesContainer();
         // Reading into a TimeSeriesContainer lets HecDataConversion convert the values to the
         // element's unit system before they go into weights.
         lossSeries.read(container,false);
	      HecDataConversion.convertUnits(container, basin.getUnitSystem());
         result.weights.set(container.values);
         result.weights.setPrecision(DataCache.getProject().getPrecision());
      }
      fillSnapshot((SeriesBuffer2)result);
      return result;
    }
    
}
