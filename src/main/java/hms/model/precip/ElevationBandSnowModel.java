package hms.model.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Temperature index snow model made up of a list of elevation bands.
 * It uses a temperature gage, a lapse rate and an index precipitation.
 */
public class ElevationBandSnowModel extends SnowModel
  implements TimeSeriesSource
{
//#region Data Members
  private java.util.List elevationBands;
  /**
   * Handed out only as copies by getIndexPrecipitation; change it through setPrecipitationIndex so
   * listeners hear of it.
   */
  private ParamValue indexPrecipitation;
//#endregion

//#region Constructor
  /**
   * Constructor method
   */
  public ElevationBandSnowModel(final String nameStr,
                                final int precision,
                                final Subbasin parent,
                                final PrecipMethod initPattern) {
    // Construct SnowModel
    super(nameStr, precision, parent, initPattern);

    // Construct the default index precipitation
    indexPrecipitation = new ParamValue(ParameterType2.PRECIPITATION_PARAM, precision);

    // For connecting the Elevation Bands to this
    elevationBands = new ArrayList();
  }

  public ElevationBandSnowModel(final ElevationBandSnowModel source,
                                final PrecipMethod pattern) {
    super(source, pattern);

    this.indexPrecipitation =
      new ParamValue(source.getIndexPrecipitation());

    // Copy each band of the source
    this.elevationBands = new ArrayList();
    final int size = source.elevationBands.size();
    for (int i = 0; i < size; ++i) {
      final ElevationBand band = (ElevationBand)source.elevationBands.get(i);
      // Each copy is owned by this model, not by the source model.
      ElevationBand newBand = new ElevationBand(band, this);
      this.elevationBands.add(newBand);
    }
  }
//#endregion

//#region Public Methods
/**
 * Dispose this ElevationBandSnowModel.  Disposes each band,
 * drops the band list and then cleans up the super class.
 */
@Override
public void clearListeners() {
  // Cleanup our list of bands
  final int size = elevationBands.size();
  // Bands are disposed before the list is dropped. After this the model holds no band list, and
  // getBandNames returns null.
  for (int i = 0; i < size; ++i)
    ((ElevationBand)elevationBands.get(i)).dispose();

  elevationBands.clear();
  elevationBands = null;

  // Cleanup super class
  super.clearListeners();
}

/**
 * A method used to obtain the type of the model
 * @return the enum for the temperature index snowmelt method
 */
@Override
public SnowmeltMethod getKind() {
  return SnowmeltMethod.tempIndex;
}

  /**
   * All ElevationBandSnowModels will be enabled.
   * @return true
   */
@Override
public boolean isEnabled() {
  return true;
}

  /**
   * Obtains a name of the form "Band n" that no band uses yet.
   * @return A unique name
   */
  public synchronized String generateBandName() {
    String nameStr = null;

    // Tries "Band 1" through "Band 98". If every one is taken, the loop ends and the last name
    // tried, "Band 98", is returned anyway.
    for (int retries = 1; retries < 99; ++retries) {
      nameStr = new String("Band " + String.valueOf(retries));
      if (isBandNameAvailable(nameStr))
        break;
    }

    return nameStr;
  }

  /**
   * Determines whether a particular name is available in the
   * list or is instead taken
   * @param name
   * @return true if the name is available.
   */
  public synchronized boolean isBandNameAvailable(final String name) {
    boolean flag = true;
    final int size = elevationBands.size();
    for (int i = 0; i < size; ++i) {
      ElevationBand band = (ElevationBand)elevationBands.get(i);
      // Names match by the ModelSettings comparison rule, the same one used by addBand, findBand
      // and removeBand.
      if (ModelSettings.getInstance().equals(band.getName(), name)) {
        flag = false;
        break;
      }
    }
    return flag;
  }

  /**
   * Add a band to the list.
   * @param nameStr
   * @return The existing band of that name, or a newly constructed band
   */
  public synchronized ElevationBand addBand(final String nameStr) {
    // see if we already have it..
    int size = elevationBands.size(); 
    // An existing band of that name is returned as is, with no refresh event and no dirty flag.
    for (int i = 0; i < size; ++i) {
      ElevationBand band = (ElevationBand)elevationBands.get(i);
      if (ModelSettings.getInstance().equals(band.getName(), nameStr))
        return band;
    }

    // it's new.. add it
    final ElevationBand band = new ElevationBand(this);
    band.setName(nameStr);
    elevationBands.add(band);

    // The refresh event and the dirty and valid flags are set only when a new band is created.
    restart();

    setDirty(true);
    setValid(true);
    // the model's listeners (the project tree) show the band under the subbasin
    data.getMeteorologicModel().fireSubbasinReplaced(data, nameStr);

    return band;
  }

  /**
   * Find and return a band by the supplied name.
   * @param nameStr [in] - name of the band
   * @return The elevation band desired by name, or null.
   */
  public synchronized ElevationBand findBand(final String nameStr) {
    final int size = elevationBands.size();
    for (int i = 0; i < size; ++i) {
      ElevationBand band = (ElevationBand)elevationBands.get(i);
      if (ModelSettings.getInstance().equals(band.getName(), nameStr))
        return band;
    }
    return null;
  }

  /**
   * Returns a list of Strings representing a list of band names
   * @return A List of band names, or null if there are no bands
   */
  public synchronized java.util.List getBandNames() {
    // If no data is available, then return null
    if ((elevationBands == null) ||
        ((elevationBands != null) && (elevationBands.size() == 0)))
      return null;

    // Returns a fresh list of copied names. With no bands it returns null, not an empty list.
    final List names = new Vector();
    for (int i = 0; i < elevationBands.size(); ++i) {
      final ElevationBand band = (ElevationBand)elevationBands.get(i);
      names.add(new String(band.getName()));
    }
    return names;
  }

  /**
   * Obtain a copy of the list of elevation bands.
   * @see #getBandNames
   * @return A list of ElevationBand objects
   */
  @Override
  public synchronized java.util.List getSeriesList() {
    // The list is new, so callers may add or remove entries freely, but the band objects are
    // shared with this model.
    return new ArrayList(elevationBands);
  }

  /**
   * Allows local removal of a band..
   * @param nameStr
   */
  public synchronized void removeBand(final String nameStr) {
    ElevationBand band = null;
    final int size = elevationBands.size();
    for (int i = 0; i < size; ++i) {
      band = (ElevationBand)elevationBands.get(i);
      if (ModelSettings.getInstance().equals(band.getName(), nameStr)) {
        // Only the first match is removed. The break is required because the loop bound was read
        // before the removal; going on would index past the shortened list.
        elevationBands.remove(band);

        restart();

        setDirty(true);
        setValid(true);
        // the model's listeners (the project tree) take the band's node away
        data.getMeteorologicModel().fireSubbasinComponentReplaced(data, nameStr);
        break;
      }
    }
  }

  /**
   * Loads the temperature series of the temperature gage into the
   * supplied container for the given time window.
   */
  @Override
  public void loadSeries(final TimeSeriesContainer c,
                         final HecTime startTime,
                         final HecTime endTime) {
    Gage ts1 = null;

    // get temperature gage
    ts1 = DataCache.getTimeSeries(dataSetName, SeriesCategory.TEMPERATURE);

    // if no usable temp gage is around, report it and leave the container unchanged.
    if (ts1 == null)
      ErrorProcessor.notifyError(21402, new Object[] {dataSetName}, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    else if (ts1.getElevation().isDefined() == false)
      ErrorProcessor.notifyError(21403, new Object[] {dataSetName}, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
    else {
      // The container gets the interval of the averaged temperature series, not the window
      // interval passed in.
      final int interval = averageTemperatureSeries.interval();
      final doubleArrayContainer temp = new doubleArrayContainer();

      ts1.computeValues(startTime, endTime, interval,
                        2, 
                        1,
                        temp);

      // The computed array is handed to the container directly, always in degrees Celsius.
      c.values = temp.array;
      c.numberValues = temp.length;
      c.units = "Deg C";
    }
  }

  /**
   * Sets the precision of this model, passing it on to each
   * elevation band.
   * @param prec
   */
  @Override
  public synchronized void setPrecision(int prec) {
    super.setPrecision(prec);
    final int size = elevationBands.size();
    for (int i = 0; i < size; ++i)
      ((ElevationBand)elevationBands.get(i)).setDecimals(prec);
  }

  /**
   * Sets the names for this object and passes them on to each
   * elevation band.
   * @param meteo
   * @param nameStr
   */
  @Override
  public void setNames(final String meteo,
                       final String nameStr) {
    super.setNames(meteo, nameStr);
    final int size = elevationBands.size();
    for (int i = 0; i < size; ++i)
      ((ElevationBand)elevationBands.get(i)).setSeriesParts(meteo, nameStr);
  }

  /**
   * Sets the time window and interval and passes them on to each
   * elevation band.
   * @param start
   * @param end
   * @param interval
   */
  @Override
  public void setWindow(final HecTime start,
                        final HecTime end,
                        final int interval) {
    super.setWindow(start, end, interval);
    final int size = elevationBands.size();
    for (int i = 0; i < size; ++i)
      ((ElevationBand)elevationBands.get(i)).setSeriesTimes(start, end, interval);
  }
//#endregion

//#region Property Accessors
  /**
   * The lapse rate, which the basin's elevation bands apply to the temperature gage's values.
   */
  @Override
  public ParamValue getPrimarySeries() {
    return getParameter();
  }

  /**
   * Obtain a copy of the index precipitation
   * @return The overall parameter
   */
  public synchronized ParamValue getIndexPrecipitation() {
    return new ParamValue(indexPrecipitation);
  }

  /**
   * Set the precipitation index
   * @param precip [in] - index precipitation [length]
   */
  public synchronized int setPrecipitationIndex(final HecDouble precip) {
    // An unchanged value returns 0 and fires no notification.
    if (indexPrecipitation.getHecValue().equals(precip))
      return 0;

    int status = indexPrecipitation.setHecValue(precip);
    // Listeners are told only after the new value is stored, so they see it.
    notifyBandsChanged();
    return status;
  }
//#endregion

//#region Query Support

  /**
   * Validates the temperature gage, the lapse rate and the bands,
   * reporting each problem found.
   * @return the number of problems found
   */
  @Override
  public int getOffset() {
    // Each problem reported here adds one; the gage and each band add whatever their own validate
    // returns.
    int offset = super.getOffset();

    // Validate Temperature Time Series
    if ((dataSetName == null) || (dataSetName.length() == 0)) {
      ErrorProcessor.notifyError(21405, new Object[] {name}, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++offset;
    } else {
      Gage source = DataCache.getTimeSeries(dataSetName, SeriesCategory.TEMPERATURE);
      if (source == null) {
        ErrorProcessor.notifyError(21409, new Object[] {dataSetName, name}, ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++offset;
      } else
        offset += source.validate();
    }

    // Validate the lapse rate
    if (parameter.isDefined() == false) {
      ErrorProcessor.notifyError(21406, new Object[] {name}, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++offset;
    }
    else
      if (parameter.checkRange() != 0) {
        ErrorProcessor.notifyError(21407, new Object[] {name}, ErrorLevel.ERROR,
                                   ErrorDestination.DISPLAYLIST);
        ++offset;
      }

    // Validate the bands
    int size = elevationBands.size();
    // Having no bands counts as one problem; the loop below then does nothing.
    if (size == 0) {
      ErrorProcessor.notifyError(21401, new Object[] {name}, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);
      ++offset;
    }

    for (int i = 0; i < size; ++i) {
      ElevationBand band = (ElevationBand)elevationBands.get(i);
      offset += band.validate();
    }

    return offset;
  }
//#endregion

//#region Series Readers
  @Override
  public int readValues(HecTime start, 
                        boolean forward) {
    // Will be loaded through the ElevationBands
    return 0;
  }

  /**
   * Initializes the series: accumulates the initial states of the bands,
   * weighted by each band's subbasin percent, and then initializes the
   * series of each band.
   * @return zero on success, otherwise the first non-zero band status
   */
  @Override
  public int initializeSeries() {
    // load the temperature series
    int result = super.initializeSeries();

    // The weights are normalized by the total, so the percents need not sum to 100. For example,
    // bands at 30 and 50 get weights 0.375 and 0.625. If every percent is zero, each weight is
    // 0.0/0.0, which is NaN.
    double precipWeight = 0.0;
    final int size = elevationBands.size();

    // first we determine the total percent available
    for (int i = 0; i < size; ++i)
      precipWeight += ((ElevationBand)elevationBands.get(i)).getSubbasinPercent().getDoubleValue();

    for (int i = 0; i < size; ++i) {
      // get the band and acquire the precipitation depth.
      ElevationBand band = (ElevationBand)elevationBands.get(i);
      double weight = band.getSubbasinPercent().getDoubleValue() / precipWeight;
      // A band whose value here is undefined adds zero precipitation.
      double dp = (band.notifyIndexPrecipChanged().isDefined() ? 
        band.notifyIndexPrecipChanged().getValue().value() : 0);
      // The += adds onto whatever the [0] entries already hold. With weights 0.375 and 0.625,
      // water equivalents of 100 and 200 add 162.5.
      precipInterval[0] += (weight * dp);
      snowfallDepth[0] += (weight * band.notifyPercentChanged().getValue().value());
      snowTemperature[0] += (weight * band.getColdContentAti().getValue().value());
      rainDepth[0] += (weight * band.getLiquidWaterContent().getValue().value());
      degreeDays[0] += (weight * band.getMeltRateAti().getValue().value());
      waterEquivalent[0] += (weight * band.getSnowWaterEquivalent().getValue().value());
    }

    // iterate the list of bands and initialize their individual series.
    for (int i = 0; i < size; ++i) {
      // Stops at the first band with a non-zero status. With no bands, the super class result is
      // returned; otherwise it is replaced by the band statuses.
      result = ((ElevationBand)elevationBands.get(i)).initializeBandSeries();
      if (result != 0)
        return result;
    }
    return result;
  }
//#endregion

//#region TimeSeriesSource Methods
  /**
   * Get the secondary series used in graph results.
   * @return The elevation of the temperature gage.
   */
  @Override
  public ParamValue getSecondarySeries() {
    Gage source = DataCache.getTimeSeries(dataSetName, SeriesCategory.TEMPERATURE);
    if (source == null) {
      ErrorProcessor.notifyError(21402, new Object[] {dataSetName}, ErrorLevel.ERROR,
                                 ErrorDestination.DISPLAYLIST);

      // With no gage, a fresh elevation parameter at this model's precision is returned, after the
      // error is reported.
      return new ParamValue(ParameterType2.ELEVATION_PARAM, getPrecision());
    } else
      return source.getElevation();
  }

  /**
   * Checks the super class, then the temperature gage, and then
   * each elevation band against the given time.
   * @param checkTime HecTime to check against.
   */
  @Override
  public boolean isValid(HecTime checkTime) {
    // Returns true as soon as any check gives true: the super class, a gage modified after
    // checkTime, or a band for which checkTime is before its data start.
    boolean flag =  super.isValid(checkTime);
    if (flag) return flag;
    
    // make sure we have a dataSet name
    if (dataSetName != null) {
      Gage source = DataCache.getTimeSeries(dataSetName,
        SeriesCategory.TEMPERATURE);

      // if we did find some..
      if (source != null)
        flag = checkTime.lessThan(source.getLastModified()); 
    }

    if (flag) return flag;

    // iterate through the bands
    int size = this.elevationBands.size();
    for (int i = 0; i < size; ++i) {
      flag = ((ElevationBand)this.elevationBands.get(i)).isBeforeDataStart(checkTime);
      if (flag) break;
    }

    return flag;
  }
//#endregion

//#region Intrinsics
  /**
   * Print the parameters for this snow model, followed by the
   * parameters of each band and of the state.
   * @param out - PrintWriter output
   * @return the status of the super class, negative on failure.
   */
  @Override
  public synchronized int printReport(PrintWriter out) {
    // Print the base parameters
    int status = super.printReport(out);
    // A negative super class status stops the report before any line of this model is printed.
    if (status < 0)
      return status;

    if (dataSetName != null && dataSetName.length() > 0)
      out.println("     Temperature Gage: " + dataSetName);
    if (parameter.isDefined())
      out.println("     Lapse Rate: " + parameter.format(3));
    if (indexPrecipitation.isDefined())
      out.println("     Index Precipitation: " + indexPrecipitation.format(3));

    int size = elevationBands.size();
    for (int i = 0; i < size; ++i)
      ((ElevationBand)elevationBands.get(i)).printParameters(out);

    out.println();
    for (int i = 0; i < size; ++i)
      ((ElevationBand)elevationBands.get(i)).getBasin().writeSummary(out);
    out.println("     End Snow:");

    // Printing the report clears the dirty flag.
    setDirty(false);
    return status;
  }

  /**
   * Keys match without regard to case, and entries already marked handled are skipped. Unhandled
   * entries between "elevationband" and "endelevationband" are collected and applied to that band
   * at the end marker. The state later receives the whole list, with the handled flags set here.
   */
  @Override
  public void setItems(List props) {
    ParamValue param = null;
    Vector band = new Vector();
    boolean adding = false;
    ElevationBand currentBand = null;

    // Read all the properties..
    final int size = props.size();
    for (int i = 0; i < size; ++i) {
      ParameterEntry input = (ParameterEntry)props.get(i);
      if (input.processed) continue;
      
      // Parse the temperature gage
      if (input.key.compareToIgnoreCase("temperaturegage") == 0) {
        setDataSetName(input.value);
        input.processed = true;
      }

      // process the lapse rate
      if (input.key.compareToIgnoreCase("lapserate") == 0) {
        param = new ParamValue();
        param.setParseMode(3);
        param.parseValue(input.value);
        setHecValue(param.getHecValue());
        input.processed = true;
      } else
        // working with index precipitation
        if (input.key.compareToIgnoreCase("indexprecipitation") == 0) {
          param = new ParamValue();
          param.setParseMode(3);
          param.parseValue(input.value);
          setPrecipitationIndex(param.getHecValue());
          input.processed = true;
        } else
          // processing the elevation bands.
          if (input.key.compareToIgnoreCase("elevationband") == 0) {
            // addBand returns an existing band of the same name, so a repeated block applies to
            // that same band.
            currentBand = addBand(input.value);
            // A new block starts its collection empty.
            band.clear();
            input.processed = true;
            adding = true;
          } else
            if (input.key.compareToIgnoreCase("endelevationband") == 0) {
              input.processed = true;
              // An end marker with no band before it only stops the collecting.
              if (currentBand != null)
                currentBand.applyProperties(band);
              adding = false;
            } else
              // if we're still adding, get the item in the list.
              if (adding == true)
                band.add(input);
    }

    // Direct the State to set items
    for (int i = 0; i < elevationBands.size(); ++i)
      ((ElevationBand)elevationBands.get(i)).getBasin().readRecords(props);
  }
//#endregion

//#region Event Handlers
  /**
   * Refreshes the super class and passes the index precipitation
   * to every listener that is a SourceListenerAdapter.
   */
  private void notifyBandsChanged() {
    // The super class refresh fires before the band listeners are told.
    super.restart();

    // Obtain a snapshot of listeners
    java.util.List snapshot;
    // The copy is made under the lock on listeners, so a listener may add or remove listeners
    // during its callback without disturbing this iteration.
    synchronized(listeners) {
      snapshot = new ArrayList(listeners);
    }

    // Iterate the snapshot
    Iterator iterator = snapshot.iterator();
    while (iterator.hasNext()) {
      try {
        // Listeners that are not SourceListenerAdapter instances fail the cast and are skipped.
        // The rest receive the live parameter, not a copy.
        SourceListenerAdapter sla = (SourceListenerAdapter)iterator.next();
        sla.onSourceUpdated(indexPrecipitation);
      } catch (java.lang.ClassCastException e) {
      }
    }
  }
//#endregion
}
