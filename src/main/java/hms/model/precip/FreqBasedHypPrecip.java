/*
 * Holds the parameters of a frequency based hypothetical storm and turns them into a precipitation
 * series for each subbasin. Each setter skips a value equal to the current one. Otherwise it
 * stores the value and calls a notify method, which marks the method modified and calls one
 * StormListenerAdapter callback on every listener; setTotalDuration also resizes the depth table
 * to fit the duration. checkMissingData validates the stored parameters and counts the errors it
 * reports. compute scales the depths and storm area by unit system and calls FreqBasedHypStorm.a,
 * either once for a fixed storm size or once per subbasin sized by its source area, then loads the
 * ordinates into each valid subbasin. write prints the parameters and clears the modified flag.
 */
package hms.model.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;

import java.io.PrintWriter;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ralmeZo.FreqBasedHypStorm;

/**
 * Frequency based hypothetical storm precipitation method.
 */
public class FreqBasedHypPrecip extends PrecipMethod2 {

  /**
   * Percent. compute derives iflag from it when convertToAnnual is set, and the exact values 50,
   * 20 and 10 select the divisors applied when convertFromAnnual is set.
   */
  protected ParamValue exceedenceFrequency;

  /**
   * Undefined, or not positive, means each subbasin is sized by its own source area in compute;
   * setAutoSizing relies on the same test.
   */
  protected ParamValue stormSize;

  /**
   * Read as whole minutes. Its position in the table 5, 15, 60 … 14400 sets how many depths are
   * kept, checked and passed on.
   */
  protected ParamValue totalDuration;

  protected boolean convertFromAnnual;

  /**
   * Starts true. It only gates the iflag value passed to the storm routine.
   */
  protected boolean convertToAnnual;

  protected ParamValue percentBeforePeak;

  /**
   * Not used for the ordinate spacing; compute only compares it with that spacing to raise
   * warnings.
   */
  protected ParamValue timeInterval;

  /**
   * One cumulative depth per duration in the table, in the current unit system; the
   * setTotalDuration methods size it.
   */
  protected HecDoubleArray depths;

  // c'tor
  public FreqBasedHypPrecip(final BasinModel context) {
    super(context);
    stormSize = new ParamValue(ParameterType2.STORM_AREA, getUnitSystem());
    exceedenceFrequency = new ParamValue(ParameterType2.PERCENT, getUnitSystem());
    convertFromAnnual = false;
    convertToAnnual = true;
    totalDuration = new ParamValue(ParameterType2.TIME_SPAN, getUnitSystem());
    percentBeforePeak = new ParamValue(ParameterType2.PERCENT, getUnitSystem());
    // Percent before peak starts at 50; the other ParamValue fields start as built for their
    // types.
    percentBeforePeak.parseValue("50");
    timeInterval = new ParamValue(ParameterType2.TIME_SPAN, getUnitSystem());
    depths = new HecDoubleArray();
  }

  public FreqBasedHypPrecip(final FreqBasedHypPrecip obj, final BasinModel context) {
    super(obj, context);
    stormSize = new ParamValue(obj.stormSize);
    exceedenceFrequency = new ParamValue(obj.exceedenceFrequency);
    convertFromAnnual = obj.convertFromAnnual;
    convertToAnnual = obj.convertToAnnual;
    totalDuration = new ParamValue(obj.totalDuration);
    timeInterval = new ParamValue(obj.timeInterval);
    percentBeforePeak = new ParamValue(obj.percentBeforePeak);
    depths = new HecDoubleArray(obj.depths);
  }

  /**
   * Returns 0 without notifying when the value is unchanged. Otherwise it stores the value,
   * notifies and returns the status from setHecValue; listeners are notified even when that status
   * is not 0.
   */
  public synchronized int setExceedenceFrequency(final HecDouble value) {
    if (exceedenceFrequency.getHecValue().equals(value)) {
      return 0;
    }
    final int status = exceedenceFrequency.setHecValue(value);
    notifyExceedenceFrequency();
    return status;
  }

  /**
   * Copies without notifying listeners or marking the method modified, and marks it stale on
   * request.
   */
  public synchronized void setStormSize(final ParamValue value, final boolean markStale) {
    stormSize.copyFrom(value);
    if (markStale) {
      setNeedsCompute(true);
    }
  }

  /**
   * Storm sizing by subbasin area is on while no storm size is set. Turning it on clears the
   * storm size; returns whether it was on.
   */
  public synchronized boolean setAutoSizing(final boolean auto, final String originator) {
    // A storm size of 0 or an undefined one counts as auto. So auto=false never sets a size back,
    // and only auto=true on a sized storm changes state.
    final boolean wasAuto = !stormSize.isDefined() || stormSize.getDoubleValue() <= 0.0;
    if (auto && !wasAuto) {
      stormSize.getHecValue().setUndefined();
      setModified(true);
    }
    return wasAuto;
  }

  /** Puts back the sizing saved by setAutoSizing; with markStale the storm must be computed again. */
  public synchronized void restoreAutoSizing(final boolean auto, final boolean markStale) {
    // With auto false nothing changes here, so restoring manual sizing does not bring back a storm
    // size that was cleared.
    setAutoSizing(auto, "");
    if (markStale) {
      setNeedsCompute(true);
    }
  }

  public synchronized int setStormSize(final HecDouble value) {
    if (stormSize.getHecValue().equals(value)) {
      return 0;
    }
    final int status = stormSize.setHecValue(value);
    notifyStormSize();
    return status;
  }

  /**
   * Text that differs from the current text only in letter case counts as unchanged. Any other
   * text is parsed, and listeners are notified whatever status parseValue returns.
   */
  public synchronized int setStormSize(final String value) {
    if (stormSize.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    final int status = stormSize.parseValue(value);
    notifyStormSize();
    return status;
  }

  public synchronized void setConvertFromAnnual(final boolean value) {
    if (convertFromAnnual == value) {
      return;
    }
    convertFromAnnual = value;
    notifyConvertFromAnnual();
  }

  public synchronized void setConvertToAnnual(final boolean value) {
    if (convertToAnnual == value) {
      return;
    }
    convertToAnnual = value;
    notifyConvertToAnnual();
  }

  public synchronized int setTotalDuration(final HecDouble value) {
    if (totalDuration.getHecValue().equals(value)) {
      return 0;
    }
    // The status from setHecValue is dropped. The result depends only on whether the stored
    // duration is positive, so 0 or a negative value returns -1 after listeners are notified.
    totalDuration.setHecValue(value);
    // Sizes depths to the duration's table position plus one; for example, 360 gives 6 slots. A
    // duration outside the table leaves the array size unchanged.
    switch (totalDuration.getIntValue()) {
      case 5:
        depths.resize(1, 0);
        break;
      case 15:
        depths.resize(2, 0);
        break;
      case 60:
        depths.resize(3, 0);
        break;
      case 120:
        depths.resize(4, 0);
        break;
      case 180:
        depths.resize(5, 0);
        break;
      case 360:
        depths.resize(6, 0);
        break;
      case 720:
        depths.resize(7, 0);
        break;
      case 1440:
        depths.resize(8, 0);
        break;
      case 2880:
        depths.resize(9, 0);
        break;
      case 5760:
        depths.resize(10, 0);
        break;
      case 10080:
        depths.resize(11, 0);
        break;
      case 14400:
        depths.resize(12, 0);
        break;
    }

    notifyTotalDuration();

    if (totalDuration.getIntValue() > 0) {
      return 0;
    }
    return -1;
  }

  /**
   * Same as the HecDouble variant but parses text. The duration table is repeated here, in
   * checkMissingData and in compute, so any change to it must be made in all of them.
   */
  public synchronized int setTotalDuration(final String value) {
    if (totalDuration.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    totalDuration.parseValue(value);
    switch (totalDuration.getIntValue()) {
      case 5:
        depths.resize(1, 0);
        break;
      case 15:
        depths.resize(2, 0);
        break;
      case 60:
        depths.resize(3, 0);
        break;
      case 120:
        depths.resize(4, 0);
        break;
      case 180:
        depths.resize(5, 0);
        break;
      case 360:
        depths.resize(6, 0);
        break;
      case 720:
        depths.resize(7, 0);
        break;
      case 1440:
        depths.resize(8, 0);
        break;
      case 2880:
        depths.resize(9, 0);
        break;
      case 5760:
        depths.resize(10, 0);
        break;
      case 10080:
        depths.resize(11, 0);
        break;
      case 14400:
        depths.resize(12, 0);
        break;
    }

    notifyTotalDuration();

    if (totalDuration.getIntValue() > 0) {
      return 0;
    }
    return -1;
  }

  public synchronized int setTimeInterval(final HecDouble value) {
    if (timeInterval.getHecValue().equals(value)) {
      return 0;
    }
    // A negative interval is refused with -1 before anything is stored; the string variant has no
    // such check.
    if (value.value() < 0.0) {
      return -1;
    }
    final int status = timeInterval.setHecValue(value);
    notifyTimeInterval();
    return status;
  }

  public synchronized int setTimeInterval(final String value) {
    if (timeInterval.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    final int status = timeInterval.parseValue(value);
    notifyTimeInterval();
    return status;
  }

  public synchronized int setPercentBeforePeak(final HecDouble value) {
    if (percentBeforePeak.getHecValue().equals(value)) {
      return 0;
    }
    // A negative percent is refused with -1 before anything is stored; the string variant has no
    // such check.
    if (value.value() < 0.0) {
      return -1;
    }
    final int status = percentBeforePeak.setHecValue(value);
    notifyPercentBeforePeak();
    return status;
  }

  public synchronized int setPercentBeforePeak(final String value) {
    if (percentBeforePeak.toString().compareToIgnoreCase(value) == 0) {
      return 0;
    }
    final int status = percentBeforePeak.parseValue(value);
    notifyPercentBeforePeak();
    return status;
  }

  public synchronized int setDepths(final HecDoubleArray src) {
    // Arrays of equal length whose elements all print the same, ignoring case, count as unchanged.
    // Any difference replaces the field with a new array built from src and notifies listeners.
    // The result is always 0.
    if (depths.numberElements() == src.numberElements()) {
      int identical = 0;
      for (int i = 0; i < src.numberElements(); ++i) {
        if (src.element(i).toString().compareToIgnoreCase(depths.element(i).toString()) == 0) {
          ++identical;
        }
      }
      if (identical == src.numberElements()) {
        return 0;
      }
    }

    depths = new HecDoubleArray(src);

    notifyDepths();

    return 0;
  }

  @Override
  public synchronized void setUnitSystem(final int shift) {
    // Every scalar parameter is converted to the new unit system.
    stormSize.setUnitSystem(shift);
    exceedenceFrequency.setUnitSystem(shift);
    totalDuration.setUnitSystem(shift);
    percentBeforePeak.setUnitSystem(shift);
    timeInterval.setUnitSystem(shift);

    // Depths have no unit-aware holder of their own, so each is set into natValue and the
    // converted number is written back into the element. natValue is built before
    // super.setUnitSystem runs, so it carries the unit system in force before the switch.
    final int count = this.depths.numberElements();
    if (count > 0) {
      final ParamValue natValue = new ParamValue(ParameterType2.PRECIPITATION_PARAM,
          getUnitSystem());
      for (int i = 0; i < count; ++i) {
        natValue.setHecValue(this.depths.element(i));
        depths.element(i).set(natValue.convert(shift));
      }
    }
    super.setUnitSystem(shift);
  }

  public synchronized ParamValue getExceedenceFrequency() {
    return new ParamValue(exceedenceFrequency);
  }

  public synchronized ParamValue getStormSize() {
    return new ParamValue(stormSize);
  }

  public synchronized boolean isConvertFromAnnual() {
    return convertFromAnnual;
  }

  public synchronized boolean isConvertToAnnual() {
    return convertToAnnual;
  }

  public synchronized ParamValue getTotalDuration() {
    return new ParamValue(totalDuration);
  }

  public synchronized ParamValue getTimeInterval() {
    return new ParamValue(timeInterval);
  }

  public synchronized ParamValue getPercentBeforePeak() {
    return new ParamValue(percentBeforePeak);
  }

  public synchronized HecDoubleArray getDepths() {
    return new HecDoubleArray(depths);
  }

  @Override
  public StormType getMethodType() {
    return StormType.frequencyBased;
  }

  @Override
  public AbstractSeriesMethod createElement(final String name) {
    // Returns a new LagRoute with the given name in the current unit system.
    final LagRoute rValue = new LagRoute(name, getUnitSystem());
    if (rValue == null) {
      final Object[] args = new Object[1];
      args[0] = name;
      ErrorProcessor.notifyError(20227, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }
    return rValue;
  }

  @Override
  public AbstractSeriesMethod createElement(final String name, final AbstractSeriesMethod obj) {
    // Casts obj to LagRoute, so any other AbstractSeriesMethod throws ClassCastException. The new
    // element then takes the given name.
    final LagRoute rValue = new LagRoute((LagRoute) obj);
    rValue.setName(name);
    if (rValue == null) {
      final Object[] args = new Object[1];
      args[0] = name;
      ErrorProcessor.notifyError(20227, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }
    return rValue;
  }

  @Override
  public int checkMissingData(final List elements) {
    // Each problem found is reported through ErrorProcessor and adds one to the returned count; a
    // result of 0 means every check passed.
    int errors = 0;

    // check hyetograph
    if (depths.numberElements() == 0) {
      ErrorProcessor.notifyError(20028, (Object[]) null, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      ++errors;
    } else if (depths.numberElements() > 1) {
      // Cumulative depths must not decrease up to the entry for the total duration, e.g. 360 gives
      // checkedCount = 6 and compares entries 0..5. For 5 or 15 minutes it stays 0, so no pair is compared.
      int checkedCount = 0;
      if (totalDuration.getIntValue() == 60) {
        checkedCount = 3;
      } else if (totalDuration.getIntValue() == 120) {
        checkedCount = 4;
      } else if (totalDuration.getIntValue() == 180) {
        checkedCount = 5;
      } else if (totalDuration.getIntValue() == 360) {
        checkedCount = 6;
      } else if (totalDuration.getIntValue() == 720) {
        checkedCount = 7;
      } else if (totalDuration.getIntValue() == 1440) {
        checkedCount = 8;
      } else if (totalDuration.getIntValue() == 2880) {
        checkedCount = 9;
      } else if (totalDuration.getIntValue() == 5760) {
        checkedCount = 10;
      } else if (totalDuration.getIntValue() == 10080) {
        checkedCount = 11;
      } else if (totalDuration.getIntValue() == 14400) {
        checkedCount = 12;
      }

      for (int i = 1; i < checkedCount; ++i) {
        if (depths.element(i - 1).greaterThan(depths.element(i))) {
          final Object[] args = new Object[1];
          args[0] = depths.element(i).toString();
          ErrorProcessor.notifyError(20025, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++errors;
        }
      }
    }

    // check depth for total duration
    final int t[] = {5, 15, 60, 120, 180, 360, 720, 1440, 2880, 5760, 10080, 14400};
    // Finds the duration's index in t (1440, for example, is index 7) and requires the depth there
    // to be defined and at least 1.0E-6. A duration outside the table skips this check.
    int i = 0;
    for (; i < 12; ++i) {
      if (totalDuration.getIntValue() == t[i]) {
        if (!depths.element(i).isDefined() || depths.element(i).value() < 1.0E-006) {
          ErrorProcessor.notifyError(20030, (Object[]) null, ErrorLevel.ERROR,
              ErrorDestination.DISPLAYLIST);
          ++errors;
        }
        break;
      }
    }

    // check exceedence frequency
    Object[] args = null;

    if (!exceedenceFrequency.isDefined()) {
      ErrorProcessor.notifyError(20031, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    } else if (exceedenceFrequency.checkRange() != 0) {
      ErrorProcessor.notifyError(20032, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }

    // check total duration
    if (!totalDuration.isDefined()) {
      ErrorProcessor.notifyError(20033, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    } else if (totalDuration.checkRange() != 0) {
      ErrorProcessor.notifyError(20034, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }

    // check storm size
    if (!stormSize.isDefined()) {
      // A missing storm size is only a note and is not counted, because compute then sizes each
      // subbasin by its source area.
      ErrorProcessor.notifyError(20045, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    } else if (stormSize.checkRange() != 0) {
      ErrorProcessor.notifyError(20036, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }

    // check time interval
    if (!timeInterval.isDefined()) {
      ErrorProcessor.notifyError(20037, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    } else if (timeInterval.checkRange() != 0) {
      ErrorProcessor.notifyError(20038, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }

    // check percent duration before peak
    if (!percentBeforePeak.isDefined()) {
      ErrorProcessor.notifyError(20039, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    } else if (percentBeforePeak.checkRange() != 0) {
      ErrorProcessor.notifyError(20040, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
    }

    return errors;
  }

  @Override
  public int compute(final List subbasins, final String dssHypPath) {
    // Returns 0 at once when the base class reports that no compute is needed.
    if (!isComputeRequired(true, subbasins, dssHypPath)) {
      return 0;
    }

    int status = 0;
    final StringBuffer errBuffer = new StringBuffer();

    // A frequency strictly between 0 and 1 only draws a warning; the compute continues.
    if (exceedenceFrequency.getDoubleValue() > 0.0
        && exceedenceFrequency.getDoubleValue() < 1.0) {
      ErrorProcessor.notifyError(20041, (Object[]) null, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
    }

    // The library takes the storm area in km2, as it takes the depths in mm.
    final double toKm2 = getUnitSystem() != 2 ? HecDataConversion.conversionFactor(212, 112) : 1.0;
    if (stormSize.getHecDouble().value() * toKm2 > 1036.0) {
      ErrorProcessor.notifyError(20042, (Object[]) null, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
    }

    int iflag = 0;
    // iflag stays 0 unless convertToAnnual is set. Otherwise it is 100 divided by the frequency,
    // truncated: 4 gives 25 and 3 gives 33.
    if (convertToAnnual && exceedenceFrequency.getDoubleValue() > 0.0) {
      iflag = (int) (100.0 / exceedenceFrequency.getDoubleValue());
    }

    int depthCount = this.depths.numberElements();
    // At least 12 slots, so the divisors below can reach indexes 0 to 11 even for a short table;
    // the unused slots stay 0.
    final double[] depth = new double[Math.max(depthCount, 12)];
    int i;
    for (i = 0; i < depthCount; ++i) {
      depth[i] = depths.element(i).value();
    }
    // ignore trailing zero depths
    for (int j = depthCount - 1; j >= 0; --j) {
      if (depth[j] > 0.0) {
        depthCount = j + 1;
        break;
      }
    }

    int duration = (int) totalDuration.getHecValue().value();
    // Caps depthCount at the duration's table position plus one; for example, 120 with 8 depths
    // keeps 4. A duration outside the table leaves depthCount as it is.
    switch (duration) {
      case 5:
        depthCount = Math.min(depthCount, 1);
        break;
      case 15:
        depthCount = Math.min(depthCount, 2);
        break;
      case 60:
        depthCount = Math.min(depthCount, 3);
        break;
      case 120:
        depthCount = Math.min(depthCount, 4);
        break;
      case 180:
        depthCount = Math.min(depthCount, 5);
        break;
      case 360:
        depthCount = Math.min(depthCount, 6);
        break;
      case 720:
        depthCount = Math.min(depthCount, 7);
        break;
      case 1440:
        depthCount = Math.min(depthCount, 8);
        break;
      case 2880:
        depthCount = Math.min(depthCount, 9);
        break;
      case 5760:
        depthCount = Math.min(depthCount, 10);
        break;
      case 10080:
        depthCount = Math.min(depthCount, 11);
        break;
      case 14400:
        depthCount = Math.min(depthCount, 12);
        break;
    }
    if (this.getUnitSystem() != 2) {
      // Only the first depthCount depths are converted, and the conversion is done in place.
      HecDataConversion.convertDoubleUnits(depth, depthCount, 201, 101);
    }

    final intContainer numOrd = new intContainer();
    final HecTimeSeriesBase ts = new HecTimeSeriesBase();
    // minute comes from a newly built HecTimeSeriesBase, not from timeInterval, and is the spacing
    // passed to the storm routine. The two checks below only warn when it differs from
    // timeInterval.
    final int minute = ts.interval();
    if (minute < timeInterval.getIntValue()) {
      ErrorProcessor.notifyError(20043, (Object[]) null, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
    }
    if (minute > timeInterval.getIntValue()) {
      ErrorProcessor.notifyError(20044, (Object[]) null, ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
    }

    // Fixed divisors are applied only for frequencies exactly 50, 20 and 10. Every other frequency
    // passes unchanged. All 12 entries are touched, so depth holds at least 12 elements.
    if (convertFromAnnual) {
      if (exceedenceFrequency.getDoubleValue() == 50.0) {
        // For example, at a frequency of 50 a depth of 2.2 becomes 2.5.
        depth[0] /= 0.88;
        depth[1] /= 0.88;
        depth[2] /= 0.88;
        depth[3] /= 0.88;
        depth[4] /= 0.88;
        depth[5] /= 0.88;
        depth[6] /= 0.88;
        depth[7] /= 0.88;
        depth[8] /= 0.88;
        depth[9] /= 0.88;
        depth[10] /= 0.88;
        depth[11] /= 0.88;
      } else if (exceedenceFrequency.getDoubleValue() == 20.0) {
        depth[0] /= 0.96;
        depth[1] /= 0.96;
        depth[2] /= 0.96;
        depth[3] /= 0.96;
        depth[4] /= 0.96;
        depth[5] /= 0.96;
        depth[6] /= 0.96;
        depth[7] /= 0.96;
        depth[8] /= 0.96;
        depth[9] /= 0.96;
        depth[10] /= 0.96;
        depth[11] /= 0.96;

      } else if (exceedenceFrequency.getDoubleValue() == 10.0) {
        depth[0] /= 0.99;
        depth[1] /= 0.99;
        depth[2] /= 0.99;
        depth[3] /= 0.99;
        depth[4] /= 0.99;
        depth[5] /= 0.99;
        depth[6] /= 0.99;
        depth[7] /= 0.99;
        depth[8] /= 0.99;
        depth[9] /= 0.99;
        depth[10] /= 0.99;
        depth[11] /= 0.99;
      }
    }

    // For example, 1440 minutes at a spacing of 15 gives 97 ordinates. A result that is not
    // positive falls back to 500.
    int numOrdinates = duration / minute + 1;
    if (numOrdinates <= 0) {
      numOrdinates = 500;
    }

    final double[] precip = new double[numOrdinates];

    double area;
    // With a fixed storm size the routine runs once here, and the same precip array is loaded into
    // every subbasin in the loop below.
    if (stormSize.isDefined() && stormSize.getDoubleValue() > 0.0) {
      area = stormSize.getHecDouble().value() * toKm2;
      status = FreqBasedHypStorm.a(minute, iflag, area, depthCount, depth,
          percentBeforePeak.getIntValue(), precip.length, numOrd, precip, errBuffer);

      // A nonzero status is handed to ErrorProcessor.processRalmeZoError. Only a nonzero reply
      // aborts with -1; otherwise the output is used as it stands.
      if (status != 0) {
        if (ErrorProcessor.processRalmeZoError(
            "Error in computing frequency based hypothetical precipitation", "", errBuffer
                .toString(), status) != 0) {
          return -1;
        }
      }

      // factor scales only the numOrd.value ordinates the routine reported. The slots past that
      // are then zeroed so the whole array can be loaded.
      if (factor != 1.0) {
        int ii = 0;
        while (ii < numOrd.value) {
          precip[ii] *= factor;
          ++ii;
        }
      }

      if (numOrd.value < precip.length) {
        for (int ii = numOrd.value; ii < precip.length; ++ii) {
          precip[ii] = 0.0;
        }
      }
    }

    // A copy is walked: each element written tells the model, which rebuilds the list it passed
    // here when a subbasin joined it since the list was built.
    for (final Iterator it = new ArrayList(subbasins).iterator(); it.hasNext();) {
      final LagRoute subbasin = (LagRoute) it.next();

      // without a storm size, each subbasin uses its own area
      if (!stormSize.isDefined() || stormSize.getDoubleValue() <= 0.0) {
        // A subbasin without a source area stops the whole compute with -1. Subbasins earlier in
        // the list keep the ordinates already loaded, and needsCompute is not cleared.
        if (!subbasin.getSource().isDefined()) {
          final Object[] args = new Object[1];
          args[0] = subbasin.getName();
          ErrorProcessor.notifyError(20046, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return -1;
        }
        area = subbasin.getSource().getHecDouble().value() * toKm2;

        // precip and numOrd are shared across subbasins, so each call overwrites the previous
        // subbasin's ordinates after they have been loaded.
        status = FreqBasedHypStorm.a(minute, iflag, area, depthCount, depth, percentBeforePeak
            .getIntValue(), precip.length, numOrd, precip, errBuffer);

        if (status != 0) {
          if (ErrorProcessor.processRalmeZoError(
              "Error in computing frequency based hypothetical precipitation for subbasin ",
              subbasin.getName(), errBuffer.toString(), status) != 0) {
            return -1;
          }
        }

        if (factor != 1.0) {
          int ii = 0;
          while (ii < numOrd.value) {
            precip[ii] *= factor;
            ++ii;
          }
        }

        if (numOrd.value < precip.length) {
          for (int ii = numOrd.value; ii < precip.length; ++ii) {
            precip[ii] = 0.0;
          }
        }
      }

      // Only subbasins valid for dssHypPath receive ordinates; a nonzero load status is returned
      // at once.
      if (subbasin.isValid(dssHypPath)) {
        status = subbasin.loadOrdinates(precip, precip.length);
        if (status != 0) {
          return status;
        }
      }

      Thread.yield();
    }
    // Cleared only after every subbasin in the list has been handled.
    needsCompute = false;
    return 0;
  }

  @Override
  public synchronized int write(final PrintWriter out) {

    out.println();
    out.println("Precip Method Parameters: Frequency Based Hypothetical");
    out.println("     Exceedence Frequency: " + exceedenceFrequency.format(3));

    // Printed as Yes whatever the storm size holds.
    out.println("     Single Hypothetical Storm Size: Yes");
    if (convertFromAnnual) {
      out.println("     Convert From Annual Series: Yes");
    } else {
      out.println("     Convert From Annual Series: No");
    }

    if (convertToAnnual) {
      out.println("     Convert to Annual Series: Yes");
    } else {
      out.println("     Convert to Annual Series: No");
    }

    out.println("     Storm Size: " + stormSize.format(3));
    out.println("     Total Duration: " + totalDuration.format(3));
    out.println("     Time Interval: " + timeInterval.format(3));
    out.println("     Percent of Duration Before Peak Rainfall: " + percentBeforePeak.format(3));

    // write depths
    final DecimalFormatSymbols s = new DecimalFormatSymbols(Locale.US);
    for (int i = 0; i < depths.numberElements(); ++i) {
      out.println("     Depth: " + depths.element(i).string(false, s));
    }

    out.println("End:");

    // The base class writes its output after this block's End: line, and modified is cleared only
    // after both are written.
    super.write(out);

    modified = false;
    return 0;
  }

  protected void onChange(final String src) {}

  /**
   * Listeners are copied under the lock and called outside it, so callbacks may add or remove
   * listeners. Entries that are not StormListenerAdapter are skipped.
   */
  private void notifyConvertFromAnnual() {
    markModified();
    List listeners2;
    synchronized (listeners) {
      listeners2 = new ArrayList(listeners);
    }
    for (final Iterator iter = listeners2.iterator(); iter.hasNext();) {
      try {
        final StormListenerAdapter listener2 = (StormListenerAdapter) iter.next();
        listener2.onUseSwdChanged(convertFromAnnual);
      } catch (final ClassCastException e) {}
    }
  }

  private void notifyConvertToAnnual() {
    markModified();
    List listeners2;
    synchronized (listeners) {
      listeners2 = new ArrayList(listeners);
    }
    for (final Iterator iter = listeners2.iterator(); iter.hasNext();) {
      try {
        final StormListenerAdapter listener2 = (StormListenerAdapter) iter.next();
        listener2.onFlagChanged(convertToAnnual);
      } catch (final ClassCastException e) {}
    }
  }

  private void notifyPercentBeforePeak() {
    markModified();
    List listeners2;
    synchronized (listeners) {
      listeners2 = new ArrayList(listeners);
    }
    // Built once before the loop, so every listener receives the same ParamValue instance.
    final ParamValue value = new ParamValue(percentBeforePeak);
    for (final Iterator iter = listeners2.iterator(); iter.hasNext();) {
      try {
        final StormListenerAdapter listener2 = (StormListenerAdapter) iter.next();
        listener2.onIndexPrecipitationChanged(value);
      } catch (final ClassCastException e) {}
    }
  }

  private void notifyTotalDuration() {
    markModified();
    List listeners2;
    synchronized (listeners) {
      listeners2 = new ArrayList(listeners);
    }
    final ParamValue value = new ParamValue(totalDuration);
    for (final Iterator iter = listeners2.iterator(); iter.hasNext();) {
      try {
        final StormListenerAdapter listener2 = (StormListenerAdapter) iter.next();
        listener2.onStormSizeChanged(value);
      } catch (final ClassCastException e) {}
    }
  }

  private void notifyStormSize() {
    markModified();
    List listeners2;
    synchronized (listeners) {
      listeners2 = new ArrayList(listeners);
    }
    final ParamValue value = new ParamValue(stormSize);
    for (final Iterator iter = listeners2.iterator(); iter.hasNext();) {
      try {
        final StormListenerAdapter listener2 = (StormListenerAdapter) iter.next();
        listener2.onDistributionChanged(value);
      } catch (final ClassCastException e) {}
    }
  }

  private void notifyTimeInterval() {
    markModified();
    List listeners2;
    synchronized (listeners) {
      listeners2 = new ArrayList(listeners);
    }
    final ParamValue value = new ParamValue(timeInterval);
    for (final Iterator iter = listeners2.iterator(); iter.hasNext();) {
      try {
        final StormListenerAdapter listener2 = (StormListenerAdapter) iter.next();
        listener2.onDepthChanged(value);
      } catch (final ClassCastException e) {}
    }
  }

  private void notifyExceedenceFrequency() {
    markModified();
    List listeners2;
    synchronized (listeners) {
      listeners2 = new ArrayList(listeners);
    }
    final ParamValue value = new ParamValue(exceedenceFrequency);
    for (final Iterator iter = listeners2.iterator(); iter.hasNext();) {
      try {
        final StormListenerAdapter listener2 = (StormListenerAdapter) iter.next();
        listener2.onStormChanged(value);
      } catch (final ClassCastException e) {}
    }
  }

  private void notifyDepths() {
    markModified();
    List listeners2;
    synchronized (listeners) {
      listeners2 = new ArrayList(listeners);
    }
    // Built once before the loop, so every listener receives the same HecDoubleArray instance.
    final HecDoubleArray value = new HecDoubleArray(depths);
    for (final Iterator iter = listeners2.iterator(); iter.hasNext();) {
      try {
        final StormListenerAdapter listener2 = (StormListenerAdapter) iter.next();
        listener2.onHyetographChanged(value);
      } catch (final ClassCastException e) {}
    }
  }
}
