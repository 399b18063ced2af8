/*
 * Base for sources that summarise one basin element's result series under a run code whose RUN,
 * OPT or DAA prefix picks which model store is watched. The constructor creates a ToggleListener
 * for the element and one listener for the run kind. SelectionListener and NameFilteredListener
 * call back into fireBefore and fireAfter, which pass onFinish and onStart to the RunListeners
 * registered here, and release detaches them all. Subclasses pick series by descriptor code
 * through getSeries and combine fillBuffer, fillRecord, fillSeriesRecord and fillSnapshot, and the
 * series fetched are cleared after their values are copied.
 */
package hms.series;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement2;
import hms.model.basin.Connection;
import hms.model.basin.NamedSeriesEntry;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.DataFile;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.DataStore;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ModelContext;
import hms.model.data.BasinTypeNames;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.VolumeCalculator;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public abstract class DataSource { 

   String name;
   BasinElement2 basin;
   String runCode;
   /**
    * The constructor creates at most one of runner, optimizer and dailySource, chosen by the run
    * code prefix; releaseChildren detaches whichever exists.
    */
   BasinListener runner = null;
   SeriesWatcher optimizer = null;   
   AnalysisListener dailySource = null;
   /**
    * snapshot, stateListener and filterListener belong to the RUN, OPT and DAA cases in that
    * order, and update replaces them rather than stacking new ones.
    */
   ModelListener snapshot = null;
   SelectionListener stateListener = null;
   NameFilteredListener filterListener = null;
   ToggleListener basinListener = null;
   /**
    * Holds the RunListeners registered through addListener; it is assigned only at the end of the
    * constructor, so release tests it for null.
    */
   Vector listeners;

   public DataSource(String name, BasinElement2 basin, String runCode) {
      this.name = name;
      this.basin = basin;
      // The basin listener is made before the run code is examined, so it exists for every prefix,
      // even one that matches none of the three.
      basinListener = new ToggleListener(this,basin,this);
      this.runCode = runCode;
      // RUN watches the data store's element set named like this source, OPT the data-file model
      // of that name, and DAA the paired data entry of kind DAILY.
      if(this.runCode.startsWith("RUN")) { 
         DataStore results = DataCache.getModel().getDataStore();
         runner = new BasinListener(this,results,this);
         this.updateSnapshot(results.findElementSet(this.name));
      } else if(this.runCode.startsWith("OPT")) {
         DataFile calcParts = DataCache.getModel().getDataFiles();
         optimizer = new SeriesWatcher(this,calcParts,this);
         this.updateState(calcParts.findModel(this.name));
      } else if(this.runCode.startsWith("DAA")) {
         DailyRegistry dailyValues = DataCache.getModel().getPairedDataStore();
         dailySource = new AnalysisListener(this, dailyValues, this);
         this.updateFilter((DataSetListener)dailyValues.find(this.name,
            ElementKind.DAILY, false));		
	  }
      listeners = new Vector();
   }

   /**
    * Enumerates a clone because RunListener.detach calls removeListener, which would alter the
    * vector mid-iteration; the model and basin listeners are released afterwards even when no
    * RunListeners were registered.
    */
   public void release() {
      if(listeners != null && listeners.size() > 0) {
         Enumeration e = ((Vector)this.listeners.clone()).elements();
         while(e.hasMoreElements()) {
            ((RunListener)e.nextElement()).detach();
         }
         this.listeners.clear();
      }
      releaseChildren();
   }

   /**
    * Each listener is detached or reset and then nulled, so a second call finds nothing to do.
    */
   private void releaseChildren() {
      if(snapshot != null) {
         snapshot.detach();
         snapshot = null;
      }
      if(stateListener != null) {
         stateListener.reset();
         stateListener = null;
      }
      if(filterListener != null) {
         filterListener.reset();
         filterListener = null;
      }
      if(basinListener != null) {
         basinListener.detach();
         basinListener = null;
      }
      if(runner != null) {
         runner.detach();
         runner = null;
      }
      if(optimizer != null) {
         optimizer.detach();
         optimizer = null;
      }
      if(dailySource != null) {
         dailySource.detach();
         dailySource = null;
      }      
   }

   /**
    * Like updateState and updateFilter, detaches the old listener before making a new one, so at
    * most one is held per kind; a null argument is passed on unchecked.
    */
   private void updateSnapshot(ElementSet results) {
      if(snapshot != null) {
         snapshot.detach();
         snapshot = null;
      }
      snapshot = new ModelListener(this,results,this);
   }

   private void updateState(ModelContext state) {
      if(stateListener != null) {
         stateListener.reset();
         stateListener = null;
      }
      stateListener = new SelectionListener(this,state,this);
   }

   private void updateFilter(DataSetListener request) {
      if(filterListener != null) {
         filterListener.reset();
         filterListener = null;
      }
      filterListener = new NameFilteredListener(this,request,this);
   }

   /**
    * A null basin leaves no ToggleListener and no element, so the summary methods, which all read
    * basin, must not run until a basin is set again.
    */
   private void setBasin(BasinElement2 basin) {
      if(basinListener != null) {
         basinListener.detach();
         basinListener = null;
      }
      this.basin = basin;
      if(basin != null) {
         basinListener = new ToggleListener(this,basin,this);
      }
   }

   /**
    * Attaches this source again to the run, trial or analysis that its run code names, as the
    * constructor does, after that item was renamed or read again.
    */
   public void update() {
      if(this.runCode.startsWith("RUN")) {
         this.updateSnapshot(DataCache.getModel().getDataStore().findElementSet(this.name));
      } else if(this.runCode.startsWith("OPT")) {
         this.updateState(DataCache.getModel().getDataFiles().findModel(this.name));
      } else if(this.runCode.startsWith("DAA")) {
         this.updateFilter((DataSetListener)DataCache.getModel().getPairedDataStore().find(this.name,
            ElementKind.DAILY, false));
      }
   }

   public String getBasinName() {
      return basin.getName();
   }

   public abstract SeriesStats createRecord();

   public void setTimeWindow(HecTime start, HecTime finish) {
      List series;
      HmsTimeSeries record;
      HecTime start2;
      int num;

      series = getAllSeries();
      num = series.size();
      for(int i = 0; i < num; i++) {
         record = (HmsTimeSeries)series.get(i);
         // For a CUMULATIVE series with a 60-minute interval and a 00:00 start, start2 becomes
         // 01:00; shifting a copy keeps the caller's start intact for the other series.
         if(record.getType().getKind().equals(BasinTypeNames.CUMULATIVE)){
            // these series start one interval after the window start
            start2 = new HecTime(start);
            start2.addMinutes(record.interval());
            record.setTimeWindow(start2,finish);
         } else {     
            record.setTimeWindow(start,finish);
         }
      }
   }

   public List getAllSeries() {
      return basin.getSeriesList();
   }

   public HmsTimeSeries getSeries(DataDescriptor type) {
      return basin.findSeries(type);
   }

   /**
    * Reads the series once through a VolumeCalculator: start value and time, the volume times
    * getScaleFactor into meanValue, the volume times getInverseScale into maxValue, and the
    * centroid time into endTime; status and totalValue are left alone.
    */
   public void fillBuffer(HmsTimeSeries observedFlow, SeriesBuffer output) {
      VolumeCalculator volCalc;
      double value, mean;

      volCalc = new VolumeCalculator(observedFlow);

		output.startValue.set(volCalc.getStartValue());

      output.startValue.setPrecision(DataCache.getProject().getPrecision());
	   output.startTime.set(volCalc.getStartTime());
      value = volCalc.computeVolume();
      mean = value * this.getScaleFactor();

      output.meanValue.set(mean);
      output.meanValue.setPrecision(DataCache.getProject().getMeanPrecision());
      // getInverseScale returns -1.0 for a near-zero area, and that case leaves maxValue
      // undefined.
      if(this.getInverseScale() > 0.0) {
         output.maxValue.set(value * this.getInverseScale());
         output.maxValue.setPrecision(DataCache.getProject().getMaxPrecision());
      } else {
         output.maxValue.setUndefined();
      }
      output.endTime.set(volCalc.computeCentroidTime());

   }

   public ResultBuffer buildBuffer() {
      ResultBuffer result;
      result = new ResultBuffer();
      fillResultBuffer(result);
      return result;
   }

   /**
    * Without series code 16, all eight HecDouble and HecTime results are set undefined; count and
    * label are left as they were.
    */
   public void fillResultBuffer(ResultBuffer result) {
      HmsTimeSeries flowSeries, derivedSeries;
      VolumeCalculator volCalc;
      SeriesBuffer buffer;
      double mean;

      flowSeries = getSeries(DataDescriptor.fromCode(16));
      buffer = new SeriesBuffer();
      if(flowSeries != null) {
         fillBuffer(flowSeries, buffer);
         result.count = buffer.status;
         result.minValue.set(buffer.startValue);
         result.minTime.set(buffer.startTime);
         result.meanFlow.set(buffer.maxValue);
         result.maxFlow.set(buffer.meanValue);
         result.maxTime.set(buffer.endTime);
         flowSeries.clear();
         // peakValue, peakFlow and volume come from the residual-flow series given by
         // getDerivedSeries, scaled like fillBuffer's meanValue and maxValue, with volume
         // unscaled.
         derivedSeries = getDerivedSeries();
         volCalc = new VolumeCalculator(derivedSeries);
         mean = volCalc.computeVolume();
         result.peakValue.set(mean * this.getScaleFactor());
            result.peakValue.setPrecision(DataCache.getProject().getMeanPrecision());
         // Unlike fillBuffer, a non-positive inverse scale leaves peakFlow as it was rather than
         // undefined.
         if(this.getInverseScale() > 0.0) {
            result.peakFlow.set(mean * this.getInverseScale());
               result.peakFlow.setPrecision(DataCache.getProject().getMaxPrecision());
         }
         result.volume.set(volCalc.computeVolume());
         result.volume.setPrecision(DataCache.getProject().getPrecision());
         derivedSeries.clear();
      } else {
         result.minValue.setUndefined();
         result.minTime.setUndefined();
         result.meanFlow.setUndefined();
         result.maxFlow.setUndefined();
         result.maxTime.setUndefined();
         result.peakFlow.setUndefined();
         result.peakValue.setUndefined();
         result.volume.setUndefined();
      }
   }

   public HecDoubleArray getFlowArray() {
      HecDoubleArray results;
      results = new HecDoubleArray();
      basin.readFlowArray(results);
      return results;
   }

   public HecDoubleArray getLevelArray() {
      HecDoubleArray results;
      results = new HecDoubleArray();
      basin.readObservedStageArray(results);
      return results;
   }

   /**
    * Maps the shared buffer into the record: unit system into count and unitSystem, start value
    * and time into min and time, the inverse-scaled volume into mean, the scaled volume into max,
    * the code 30 peak into sum, and the element's total area into stdDev.
    */
   public void fillRecord(SeriesStats result) {
      SeriesBuffer buffer;
      buffer = new SeriesBuffer();
      fillSeriesBuffer(buffer);
      result.count = buffer.status;
      result.unitSystem = buffer.status;
      result.min.set(buffer.startValue);
      result.time.set(buffer.startTime);
      result.mean.set(buffer.maxValue);
      result.max.set(buffer.meanValue);
      result.sum.set(buffer.totalValue);
      result.stdDev.set(basin.getTotalArea().getValue());
   }

   /**
    * Code 18 supplies the unit system and fillBuffer's values; when it is missing those buffer
    * fields keep their constructed values, while a missing code 30 does make totalValue undefined.
    */
   public void fillSeriesBuffer(SeriesBuffer output) {
      HmsTimeSeries series;
      hms.model.data.SeriesStats stats;
      series = getSeries(DataDescriptor.fromCode(18));
      if(series != null) {
         series.setFPart(runCode);
         fillBuffer(series, output);
         output.status = series.getUnitSystem();
         series.clear();
      }
      series = getSeries(DataDescriptor.fromCode(30));
      if(series != null) {
         series.setFPart(runCode);
         stats = new hms.model.data.SeriesStats(series);
	     output.totalValue.set(stats.getPeakValue());
         output.totalValue.setPrecision(DataCache.getProject().getStatPrecision());
         series.clear();
      } else {
         output.totalValue.setUndefined();
      }
   }

   /**
    * Adds one NamedSeriesEntry per inflow whose start element is not null, in inflow order. A
    * merged connection gives the series that its start element diverts.
    */
   public void fillSeriesRecord(SeriesRecord result) {
      int num;
      Connection connector;
      BasinElement2 parent;
      BasinElement2 diverter;
      HmsTimeSeries output;
      HecDoubleArray values;
      NamedSeriesEntry record;
      num = basin.getInflows().size();
      for(int i = 0; i < num; i++) {
         connector = (Connection)basin.getInflows().get(i);
         // A merged connection reads its start element's readSeries values, any other one that
         // element's readFlowArray; each entry gets the start element's name and a fresh array.
         if(connector.isMerged()) {
            diverter = connector.getStartElement();
            if(diverter != null) {
               record = new NamedSeriesEntry();
               record.name = diverter.getName();
               values = new HecDoubleArray();
               diverter.readSeries(values);

               record.values.set(values);
               record.values.setPrecision(DataCache.getProject().getPrecision());
               result.subSeries.add(record);
            }
         } else {
            parent = connector.getStartElement();
            if(parent != null) {
               record = new NamedSeriesEntry();
               record.name = parent.getName();
               values = new HecDoubleArray();
               parent.readFlowArray(values);

               record.values.set(values);

               record.values.setPrecision(DataCache.getProject().getPrecision());
               result.subSeries.add(record);
            }
         }
      }
      // Series code 5 fills times and values2 together; without it values2 is emptied while times
      // keeps whatever it held.
      output = getSeries(DataDescriptor.fromCode(5));
      if(output != null) {
         output.read(result.times, result.values2);

         result.values2.setPrecision(DataCache.getProject().getPrecision());
         output.clear();
      } else {
         result.values2.setSize(0);
      }
   }

   /**
    * Series code 18 is read without a null check, so the element must have it; its unit system
    * fills index and unitSystem and its value count becomes lastIndex.
    */
   public void fillSnapshot(SeriesBuffer2 result) {
      HmsTimeSeries series;
      series = getSeries(DataDescriptor.fromCode(18));
      result.index = series.getUnitSystem();
      result.unitSystem = result.index;
      series.setFPart(runCode);
      series.read(result.times, result.values);
      result.values.setPrecision(DataCache.getProject().getPrecision());
      result.lastIndex = result.values.numberElements();
      series.clear();
      // For codes 16 and 17 the series only has to exist, since the array values come from the
      // element's readFlowArray and readObservedStageArray; when any of codes 16, 30 and 17 is
      // missing only the first flag turns false and the second keeps its earlier value.
      series = getSeries(DataDescriptor.fromCode(16));
      if(series == null) {
         result.hasValues = false;
         result.flows.setSize(0);
      } else {
         result.flows.set(getFlowArray());
         result.flows.setPrecision(DataCache.getProject().getPrecision());
         result.hasValues = true;
         result.hasObservedFlow = true;
         series.clear();
      }
      series = getSeries(DataDescriptor.fromCode(30));
      if(series == null) {
         result.hasFlows = false;
         result.stages.setSize(0);
      } else {
         series.setFPart(runCode);
         series.read(result.stages);

         result.stages.setPrecision(DataCache.getProject().getStatPrecision());

         result.hasFlows = true;
         result.hasStage = true;
         series.clear();
      }
      series = getSeries(DataDescriptor.fromCode(17));
      if(series == null) {
         result.hasStages = false;
         result.depths.setSize(0);
      } else {
         result.depths.set(getLevelArray());
         result.depths.setPrecision(DataCache.getProject().getStatPrecision());

         result.hasStages = true;
         result.hasObservedStage = true;
         series.clear();
        }
   }

   public void addListener(RunListener listener) {
      listeners.add(listener);
   }

   public void removeListener(RunListener listener) {
      listeners.remove(listener);
   }

   /**
    * fireAfter delivers onStart and fireBefore onFinish; each, like notifyReset, walks a clone so
    * a listener can detach itself during its callback.
    */
   protected void fireAfter(boolean status) {
      Enumeration e = ((Vector)this.listeners.clone()).elements();
      while (e.hasMoreElements()) {
         ((RunListener)e.nextElement()).onStart(status);
      }
   }

   protected void fireBefore(boolean status) {
      Enumeration e = ((Vector)this.listeners.clone()).elements();
      while (e.hasMoreElements()) {
         ((RunListener)e.nextElement()).onFinish(status);
      }
   }

   protected void notifyReset() {
      Enumeration e = ((Vector)this.listeners.clone()).elements();
      while (e.hasMoreElements()) {
         ((RunListener)e.nextElement()).onReset();
      }
   }

   /**
    * Looks up this element's name through the units cache in the run named by the run code minus
    * its first four characters ("RUN:Base" gives "Base"), and installs the result even when it is
    * null; returns whether one was found. Codes without the RUN prefix return false and keep the
    * basin.
    */
   protected boolean loadRunBasin() {
	  BasinElement2 result;
      String runName, partName;
      boolean status;
      status = false;
	  partName = basin.getName();

      if (runCode.startsWith("RUN")) {
         runName = runCode.substring(4, this.runCode.length());
         result = DataCache.getUnitsCache().findSeriesPart(runName,
                   partName, false);
         if (result != null) {
           status = true;
         }
         setBasin(result);
      }
      return status;
   }

   /**
    * Same lookup for OPT codes through the calendar cache, with the same replacement of basin even
    * by null.
    */
   protected boolean loadOptBasin() {
	  BasinElement2 result;
      String runName, partName;
      boolean status;
      status = false;
      partName = basin.getName();
      if (runCode.startsWith("OPT")) {
         runName = runCode.substring(4, this.runCode.length());
         result = DataCache.getCalendarCache().findSeriesPart(runName,
                       partName, false);
         if (result != null) {
            status = true;
         }
         setBasin(result);
      }
      return status;
   }

   /**
    * For unit system 1, an area of 10 gives temp = 10 × 43560 × 640 / 12 = 23,232,000 and a result
    * near 4.30e-8; otherwise an area of 10 gives 10 × 1000 = 10,000 and a result of 1.0e-4.
    */
   protected double getInverseScale() {
      double temp, area, result;
      result = 1.0;
      area = basin.getTotalArea().getValue().value();
      if(basin.getUnitSystem() == 1) {
         temp = area * (43560.0 * 640.0) / 12.0;
      } else { // assumes metric
         temp = area * 1000000.0 / (1000.0);
      }
      // A zero, negative or tiny area sets temp to -1, so the method returns -1.0 and the callers'
      // > 0 tests skip the inverse-scaled value.
      if(temp < 0.0001) {
         temp = -1.0;
      }
      result = 1.0 / temp;
      return result;
   }

   /**
    * Unit system 1 uses a fixed factor and any other system 1/1000; unlike getInverseScale, the
    * area plays no part.
    */
   protected double getScaleFactor() {
      double result;
      if(basin.getUnitSystem() == 1) {
         result = 2.295684113865932e-05;
      } else { // assumes metric
         result = 1.0 / (1000.0);
      }
      return result;
   }

   /**
    * Returns a new HmsTimeSeries made from the element's residual flow, which the caller clears,
    * or null when the element has none.
    */
   public HmsTimeSeries getDerivedSeries() {
      HmsTimeSeries original, result;
      original = basin.getResidualFlow();
      result = null;
      if (original != null) {
          result = new HmsTimeSeries(original);
      }
      return result;
   }

   // lets the listeners of this package reach the private members
   static void releaseChildrenOf(DataSource source) {
      source.releaseChildren();
   }

   static void replaceBasin(DataSource source, BasinElement2 basin) {
      source.setBasin(basin);
   }

}
