/*
 * Builds the summary and detail records for a subbasin element. createRecord turns four series
 * (codes 9, 12, 20 and 21) into paired totals, turns two series (codes 7 and 2) into volume-based
 * values, and reads the code-5 buffer only when the transform method is kinematic wave.
 * releaseChildren copies six whole series into the arrays of an ArraySeries, each converted to the
 * basin's unit system. computeFactor and computeScaledFactor bridge the difference between a
 * series' unit system and the basin's. Both methods cast basin to Subbasin2 to test the transform,
 * so they expect a subbasin element.
 */
package hms.series;

import hec.heclib.dss.HecDataConversion;
import hec.io.TimeSeriesContainer;

import hms.model.basin.BasinElement2;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.SeriesSummary;
import hms.model.data.VolumeCalculator;

/** Encodes a snapshot of the time series of a subbasin in the
 * watershed model. It reads and summarizes the computed data. */
public class ConvertedSeries extends DataSource  {
  ArraySeries r = null;
  ConvertedSeries(String groupName, BasinElement2 e, String selectKey) {
    super(groupName, e, selectKey);
  }
  @Override
  public SeriesStats createRecord() {
	  // The field named r is shadowed by this local, so the instance field is not touched here.
	  StatisticValues r = new StatisticValues();
    fillRecord(r);
    SeriesBuffer f = null;
    // Codes 9, 12, 20 and 21 each fill a pair of values. The flow-precision value is total ×
    // computeFactor. The stage-precision value is total × area × computeScaledFactor. Example:
    // total 1.5 with matching unit systems of 1 and area 10 gives 1.5 × 1 = 1.5 and 1.5 × 10 ×
    // 53.333 ≈ 800. A missing series leaves both values undefined.
    HmsTimeSeries fSeries = getSeries(DataDescriptor.fromCode(9));
    if ( fSeries != null) {
      fSeries.setFPart(runCode);
			SeriesSummary f2 = new SeriesSummary(fSeries);
      r.valueB.set(f2.getTotal()*computeFactor(f2));
      r.valueB.setPrecision(DataCache.getProject().getFlowPrecision());
      r.valueA.set(f2.getTotal()*basin.getArea().getValue().value() *
          computeScaledFactor(f2));
      r.valueA.setPrecision(DataCache.getProject().getStagePrecision());
      fSeries.clear();
    }
    else {
      r.valueB.setUndefined();
      r.valueA.setUndefined();
    }
    fSeries =
        getSeries(DataDescriptor.fromCode(12));
    if ( fSeries != null) {
      fSeries.setFPart(runCode);
      SeriesSummary f2 = new SeriesSummary(fSeries);
      r.valueD.set(f2.getTotal()*computeFactor(f2));
      r.valueD.setPrecision(DataCache.getProject().getFlowPrecision());
      r.valueC.set(f2.getTotal()*basin.getArea().getValue().value() *
          computeScaledFactor(f2));
      r.valueC.setPrecision(DataCache.getProject().getStagePrecision());
      fSeries.clear();
    }
    else {
      r.valueD.setUndefined();
      r.valueC.setUndefined();
    }
    fSeries =
      getSeries(DataDescriptor.fromCode(20));
    if ( fSeries != null) {
      fSeries.setFPart(runCode);
      SeriesSummary f2 = new SeriesSummary(fSeries);
      r.valueF.set(f2.getTotal()*computeFactor(f2));
      r.valueF.setPrecision(DataCache.getProject().getFlowPrecision());
      r.valueE.set(f2.getTotal()*basin.getArea().getValue().value() *
          computeScaledFactor(f2));
      r.valueE.setPrecision(DataCache.getProject().getStagePrecision());
      fSeries.clear();
    }
    else {
      r.valueF.setUndefined();
      r.valueE.setUndefined();
    }
    fSeries =
      getSeries(DataDescriptor.fromCode(21));
    if ( fSeries != null) {
      fSeries.setFPart(runCode);
      SeriesSummary f2 = new SeriesSummary(fSeries);
      r.valueH.set(f2.getTotal()*computeFactor(f2));
      r.valueH.setPrecision(DataCache.getProject().getFlowPrecision());
      r.valueG.set(f2.getTotal()*basin.getArea().getValue().value() *
          computeScaledFactor(f2));
      r.valueG.setPrecision(DataCache.getProject().getStagePrecision());
      fSeries.clear();
    }
    else {
      r.valueH.setUndefined();
      r.valueG.setUndefined();
    }
     // Codes 7 and 2 use the VolumeCalculator's volume instead of a summed total. The first value
     // is scaled by getScaleFactor, and the second by getInverseScale only when that scale is
     // positive.
     fSeries =
        getSeries(DataDescriptor.fromCode(7));
      if (fSeries != null) {
        fSeries.setFPart(runCode);
        VolumeCalculator vc = new VolumeCalculator(fSeries);
        double rainfallInches = vc.computeVolume();
        r.valueI.set(rainfallInches * getScaleFactor());
        r.valueI.setPrecision(DataCache.getProject().getStagePrecision());
        double s = getInverseScale();
        // A zero or negative inverse scale leaves the value undefined instead of producing a zero
        // or negative result.
        if (s > 0) {
            r.valueJ.set(rainfallInches * s);
            r.valueJ.setPrecision(DataCache.getProject().getFlowPrecision());
        }
        else r.valueJ.setUndefined();
      fSeries.clear();
      }
      else {
        r.valueI.setUndefined();
        r.valueJ.setUndefined();
      }
      fSeries = getSeries(DataDescriptor.fromCode(2));
      if (fSeries != null) {
        fSeries.setFPart(runCode);
        VolumeCalculator vc = new VolumeCalculator(fSeries);
        double lossesInches = vc.computeVolume();
        r.valueK.set(lossesInches * getScaleFactor());
        r.valueK.setPrecision(DataCache.getProject().getStagePrecision());
        double s = getInverseScale();
        if (s > 0) {
          r.valueL.set(lossesInches * s);
          r.valueL.setPrecision(DataCache.getProject().getFlowPrecision());
        }
        else r.valueL.setUndefined();
        fSeries.clear();
      }
      else {
        r.valueK.setUndefined();
        r.valueL.setUndefined();
      }
			// For any other transform method, valueM, time4, valueO and valueP keep their default
			// construction. Even for kinematic wave they stay at defaults when no code-5 series
			// exists.
			if (((Subbasin2)basin).getTransform().getMethod().
					equals(TransformMethod.kinematicWave)) {
				// fill this form only for kinematic
				f = new SeriesBuffer();
        fSeries = getSeries(DataDescriptor.fromCode(5));
        if ( fSeries != null) {
          fSeries.setFPart(runCode);
					fillBuffer(fSeries, f);
          r.valueM.set(f.startValue);
          r.time4.set(f.startTime);
          r.valueO.set(f.meanValue);
          r.valueP.set(f.maxValue);
          fSeries.clear();
        }
			}
		return r;
	}
  public SeriesBuffer2 releaseChildren() {
    // The arrays are filled in a fixed pairing: code 9 to xValues, 12 to yValues, 21 to zValues
    // and 20 to minValues, all at flow precision. Code 7 goes to maxValues and code 2 to pValues,
    // both at ratio precision. Any missing series leaves its array unset.
    ArraySeries r = new ArraySeries();
    fillSeriesRecord(r);
    HmsTimeSeries e = getSeries(DataDescriptor.fromCode(9));
    if (e != null) {
      e.setFPart(runCode);
      TimeSeriesContainer c = new TimeSeriesContainer();
      e.read(c, false);
      HecDataConversion.convertUnits(c, basin.getUnitSystem());
      r.xValues.set(c.values);
      r.xValues.setPrecision(DataCache.getProject().getFlowPrecision());
    }
    e = getSeries(DataDescriptor.fromCode(12));
    if (e != null) {
      e.setFPart(runCode);
      TimeSeriesContainer c = new TimeSeriesContainer();
      e.read(c, false);
      HecDataConversion.convertUnits(c, basin.getUnitSystem());
      r.yValues.set(c.values);
      r.yValues.setPrecision(DataCache.getProject().getFlowPrecision());
    }
    e = getSeries(DataDescriptor.fromCode(21));
    if (e != null) {
      e.setFPart(runCode);
      TimeSeriesContainer c = new TimeSeriesContainer();
      e.read(c, false);
      HecDataConversion.convertUnits(c, basin.getUnitSystem());
      r.zValues.set(c.values);
      r.zValues.setPrecision(DataCache.getProject().getFlowPrecision());
    }
    e = getSeries(DataDescriptor.fromCode(20));
    if (e != null) {
      e.setFPart(runCode);
      TimeSeriesContainer c = new TimeSeriesContainer();
      e.read(c, false);
      HecDataConversion.convertUnits(c, basin.getUnitSystem());
      r.minValues.set(c.values);
      r.minValues.setPrecision(DataCache.getProject().getFlowPrecision());
    }
    e = getSeries(DataDescriptor.fromCode(7));
    if (e != null) {
      e.setFPart(runCode);
      TimeSeriesContainer c = new TimeSeriesContainer();
      e.read(c, false);
      HecDataConversion.convertUnits(c, basin.getUnitSystem());
      r.maxValues.set(c.values);
      r.maxValues.setPrecision(DataCache.getProject().getRatioPrecision());
    }
    e = getSeries(DataDescriptor.fromCode(2));
    if ( e != null ) {
      e.setFPart(runCode);
      TimeSeriesContainer c = new TimeSeriesContainer();
      e.read(c,false);
      HecDataConversion.convertUnits(c, basin.getUnitSystem());
      r.pValues.set(c.values);
      r.pValues.setPrecision(DataCache.getProject().getRatioPrecision());
    }
    fillSnapshot(r);
    if (((Subbasin2)basin).getTransform().getMethod().equals(TransformMethod.kinematicWave)) {
      fillSeriesRecord(r);
    }
    return r;
  }
  /**
   * Returns 1 unless the series and the basin use different unit systems, 1 and 2. In that case it
   * returns HecDataConversion's factor between codes 201 and 101, with the pair reversed for the
   * opposite direction. Any other combination, including equal systems, keeps 1.
   */
  private double computeFactor(SeriesSummary st) {
    double sf = 1.0d;
    int titleUnitCode = st.getSeries().getUnitSystem();
    if ( titleUnitCode == 1 && basin.getUnitSystem() == 2)
      sf = HecDataConversion.conversionFactor(201, 101);
    else if (titleUnitCode == 2 && basin.getUnitSystem() == 1)
      sf = HecDataConversion.conversionFactor(101, 201);
    return sf;
  }
  /**
   * Applies the same unit-system conversion as computeFactor. The 53.333 multiplier is used only
   * when the basin's unit system is 1. Example: series and basin both in system 1 gives 1 ×
   * 53.333, while both in system 2 gives 1.
   */
  private double computeScaledFactor(SeriesSummary st) {
    double sf = 1.0d;
    int titleUnitCode = st.getSeries().getUnitSystem();
    double unitConvert = 1.0d;
    if ( titleUnitCode == 1 && basin.getUnitSystem() == 2)
      unitConvert = HecDataConversion.conversionFactor(201, 101);
    else if (titleUnitCode == 2 && basin.getUnitSystem() == 1)
      unitConvert = HecDataConversion.conversionFactor(101, 201);
    if (basin.getUnitSystem() == 1) {
      // 640 acres per square mile / 12 inches per foot
      sf = unitConvert * 53.333333333333336;
    } else sf = unitConvert;
    return sf;
  }
}
