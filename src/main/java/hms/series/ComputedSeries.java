/*
 * Builds the summary and detail records for a routing reach element. Each series is fetched by
 * descriptor code and given the run code as its F part before it is read. createRecord takes the
 * start, mean and maximum from the code-5 buffer, plus the peaks of codes 32 and 23, and clears
 * each series after reading it. releaseChildren copies the full code-32 and code-23 series in the
 * basin's unit system, then attaches the reach's observed values through setSupplementalData.
 */
package hms.series;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.io.TimeSeriesContainer;

import hms.model.basin.BasinElement2;
import hms.model.basin.RoutingReach;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;

/** Encodes a snapshot of a routing reach in the watershed
 * model. It reads and summarizes the computed output.
 */
public class ComputedSeries extends DataSource  {
  ComputedSeries(String groupName, BasinElement2 e, String selectKey) {
    super(groupName, e, selectKey);
  }
  /** Encodes a record of the flow statistics and the peak values
   * to send to the client of the data-source service.
   * @see hms.series.SeriesRecord
   */
  @Override
  public SeriesStats createRecord () { 
    StatsValues r = new StatsValues();
    SeriesBuffer f = new SeriesBuffer();
    HmsTimeSeries fSeries = getSeries(DataDescriptor.fromCode(5));
    fSeries.setFPart(runCode);
    fillBuffer(fSeries, f);
    r.first.set(f.startValue);
    r.time3.set(f.startTime);
    r.second.set(f.meanValue);
    r.third.set(f.maxValue);
    fillRecord(r);
    fSeries.clear();
    // Marking fourth undefined first keeps it undefined when no code-32 series exists; fifth is
    // handled the same way for code 23.
    r.fourth.setUndefined();
    fSeries = getSeries(DataDescriptor.fromCode(32));
    if (fSeries != null) {
      fSeries.setFPart(runCode);
      hms.model.data.SeriesStats e = new hms.model.data.SeriesStats(fSeries);
      r.fourth.set(e.getPeakValue());
      // Peak precision comes from the project's stage precision here and its depth precision for
      // fifth, so the two peaks may round differently.
      r.fourth.setPrecision(DataCache.getProject().getStagePrecision());
      fSeries.clear();
    }
    r.fifth.setUndefined();
    fSeries = getSeries(DataDescriptor.fromCode(23));
    if (fSeries != null) {
      fSeries.setFPart(runCode);
      hms.model.data.SeriesStats e = new hms.model.data.SeriesStats(fSeries);
      r.fifth.set(e.getPeakValue());
      r.fifth.setPrecision(DataCache.getProject().getDepthPrecision());
      fSeries.clear();
    }
    return r;
  }
  public SeriesBuffer2 releaseChildren() {
    DetailedSeriesRecord r = new DetailedSeriesRecord();
    fillSeriesRecord(r);
    r.errors.set(r.values2);
    r.errors.setPrecision(DataCache.getProject().getRatioPrecision());
    fillSnapshot(r);
    HmsTimeSeries e = getSeries(DataDescriptor.fromCode(32));
    if (e != null) {
      e.setFPart(runCode); 
      TimeSeriesContainer c = new TimeSeriesContainer();
      e.read(c, false);
      // Converting before the copy puts values4 in the basin's unit system rather than the stored
      // one; weights below are handled the same way.
      HecDataConversion.convertUnits(c, basin.getUnitSystem());
      r.values4.set(c.values);
      r.values4.setPrecision(DataCache.getProject().getStagePrecision());
    }
    e = getSeries(DataDescriptor.fromCode(23));
    if ( e != null) {
      e.setFPart(runCode);
      TimeSeriesContainer g = new TimeSeriesContainer();
      e.read(g,false);
      HecDataConversion.convertUnits(g, basin.getUnitSystem());
      r.weights.set(g.values);
      r.weights.setPrecision(DataCache.getProject().getDepthPrecision());
    }
    setSupplementalData(r);
    return r;
  }
  /**
   * The flags follow only whether a code-24 series exists, while the ordinates come from the reach
   * component rather than from that series. When the series is absent, the ordinates are emptied
   * to size zero and hasObservedElevation keeps its prior value.
   */
  public void setSupplementalData (DetailedSeriesRecord r) {
    HmsTimeSeries e = getSeries(DataDescriptor.fromCode(24));
    if (e == null) {
      r.enabled = false;
      r.ordinates.setSize(0);
    } else {
      r.ordinates.set(readAuxiliaryArray());
      r.ordinates.setPrecision(DataCache.getProject().getDepthPrecision());
      r.enabled = true;
      r.hasObservedElevation = true;
      e.clear();
    } 
  }
  /**
   * The basin is cast to RoutingReach, so calling this for any other element type throws
   * ClassCastException.
   */
  public HecDoubleArray readAuxiliaryArray () {
    HecDoubleArray r = new HecDoubleArray();
    ((RoutingReach)basin).getComponent().copyObservedValues(r);
    return r;
  }
}
