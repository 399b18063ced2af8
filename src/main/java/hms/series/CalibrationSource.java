/*
 * Builds summaries and arrays for a basin element that must be a SedimentReach, since both methods
 * cast basin to it. createRecord runs series code 5 through fillBuffer and then adds fillRecord's
 * shared statistics. createSeriesData takes the inflow record and the snapshot, copies values2
 * into values5, and sets flag to tell whether extraValues holds data. The code 3 outputs are read
 * only when the sediment type is not NONE.
 */
package hms.series;

import hms.model.basin.BasinElement2;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;

public class CalibrationSource extends DataSource {

/**************************************************************
 **
 **   Constructor
 **
 */
    
   CalibrationSource(String name, BasinElement2 basin, String runCode) {
      super(name, basin, runCode);
   }

/**************************************************************
 **
 **   method - createRecord
 **
 */    

   @Override
   public SeriesStats createRecord() {
      RangeRecord result;
      SeriesBuffer buffer;
      HmsTimeSeries series;
      ChannelLossType sedType;
      result = new RangeRecord();
      buffer = new SeriesBuffer();
      // Series code 5 is used without a null check, so the element must have it; its F part is set
      // to this source's run code before fillBuffer reads it.
      series = getSeries(DataDescriptor.fromCode(5));
      series.setFPart(runCode);
      fillBuffer(series,buffer);
      result.startValue.set(buffer.startValue);
      result.startTime.set(buffer.startTime);
      // minValue gets the volume times getScaleFactor and maxValue the volume times
      // getInverseScale, which fillBuffer leaves undefined for a near-zero area.
      result.minValue.set(buffer.meanValue);
      result.maxValue.set(buffer.maxValue);
      fillRecord(result);
      series.clear();
      sedType = ((SedimentReach)basin).getSedimentType();
      if(sedType.equals(ChannelLossType.NONE)) {
         result.minAmount.setUndefined();
         result.totalAmount.setUndefined();
      } else {     
         series = getSeries(DataDescriptor.fromCode(3));
         series.setFPart(runCode);
         // The buffer is reused; fillBuffer overwrites meanValue and maxValue, the only fields
         // read afterwards.
         fillBuffer(series,buffer);
         result.minAmount.set(buffer.meanValue);
         result.totalAmount.set(buffer.maxValue);
         series.clear();
      }
      return result;
   }

/**************************************************************
 **
 **   method - createSeriesData
 **
 */
   
   public SeriesBuffer2 createSeriesData() {
      ArrayValues result;
      HmsTimeSeries series;
      result = new ArrayValues();
      fillSeriesRecord(result);
      result.values5.set(result.values2);
      result.values5.setPrecision(DataCache.getProject().getPrecision());
      fillSnapshot(result);
      // A false flag with an empty extraValues covers both no sediment and a missing code 3
      // series.
      if(((SedimentReach)basin).getSedimentType().equals(ChannelLossType.NONE)) {
         result.flag = false;
         result.extraValues.setSize(0);
      } else {     
         series = getSeries(DataDescriptor.fromCode(3));
         if(series == null) {
            result.flag = false;
            result.extraValues.setSize(0);
         } else {
            result.flag = true;
            series.setFPart(runCode);
            series.read(result.extraValues);
            result.extraValues.setPrecision(DataCache.getProject().getPrecision());
         }
      }
      return result;
   }
   
   
}
