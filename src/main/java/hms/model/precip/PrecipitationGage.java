package hms.model.precip;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Specified-average precipitation taken from one named precipitation gage, optionally rescaled to
 * a storm total. At most one change listener on the gage is held at a time.
 */
public class PrecipitationGage extends AbstractSeriesMethod implements MetMethod
{

  private ParamValue stormTotal;
  private String     gageName;

  private GroupChangeAdapter gageListener;

  /**
     * Creates a new PrecipitationGage instance
     *
     * @param aName The name to give the instance
     * @param aPrecision The relevant number of decimal places
     */
  public PrecipitationGage(String aName, int aPrecision)
  {
    super(aName, aPrecision);
    // An unset storm total means applyGageData does no rescaling.
    stormTotal = new ParamValue(ParameterType2.PRECIPITATION_PARAM, aPrecision);
    gageName = null;
    gageListener = null;
    setDataStore(DataCache.getTimeSeriesManager());
  }

  /**
   * Creates a new PrecipitationGage instance
   *
   * @param copy The instance to copy
   */
  public PrecipitationGage(PrecipitationGage copy)
  {
    super(copy);
    // The listener is not copied; a new one is attached to the gage the data store finds under the
    // copied name, or none if no gage is found.
    stormTotal = new ParamValue(copy.stormTotal);
    gageName = copy.gageName;
    // The data store must be set before the lookup below, which goes through owner.
    setDataStore(DataCache.getTimeSeriesManager());
    Gage g = null;
    g = owner.findGage(gageName, SeriesCategory.PRECIPITATION);
    gageListener = null;
    if (g != null)
    {
      gageListener = new GroupChangeAdapter(this, this, g);
    }
  }

  @Override
  public void clearListeners()
  {
    if (gageListener != null)
    {
      gageListener.detach();
      gageListener = null;
    }
  }

  /**
     * Sets the data store to use for rain gages
     *
     * @param aStore The data store
     */
  public void setDataStore(GageManager aStore)
  {
    owner = aStore;
  }

  /**
     * Sets the storm total.
     *
     * @param aTotal The total precipitation amount for the storm
     * @return 0 if the value is unchanged, otherwise the result of
     *  setting the value
     */
  public synchronized int setStormTotal(HecDouble aTotal)
  {
    int result;

    // An equal value returns 0 without notifying listeners or marking the element modified.
    if (stormTotal.getHecValue().equals(aTotal))
    {
      result = 0;
    }
    else
    {
      result = stormTotal.setHecValue(aTotal);
      notifyStormTotalChanged();
    }
    return result;
  }

  public synchronized int setStormTotalFromString(String aTotal)
  {
    int result;

    // The comparison is on text, ignoring case, so text that names the same value with different
    // formatting still reparses and notifies.
    if (stormTotal.toString().compareToIgnoreCase(aTotal) == 0)
    {
      result = 0;
    }
    else
    {
      result = stormTotal.parseValue(aTotal);
      notifyStormTotalChanged();
    }
    return result;
  }

  public void setValue(String value)
  {
    setGageName(value);
  }

  /**
     * Sets the gage name
     *
     * @param aName The name of the rain gage to use. If NULL, no gage
     *  is used.
     */
  public synchronized void setGageName(String aName)
  {
    // Only two non-null names can short-circuit; null on either side always falls through, so
    // setting null twice still notifies.
    if (gageName != null && aName != null)
    {
      if (hms.model.data.ModelSettings.getComparator().equals(gageName, aName)) return;
    }
    gageName = aName;
    // The old listener is detached before a new one is attached, so a rename never leaves two gage
    // listeners.
    if (gageListener != null)
    {
      gageListener.detach();
      gageListener = null;
    }
    Gage g = null;
    if (owner != null)
    {
      g = owner.findGage(gageName, SeriesCategory.PRECIPITATION);
    }
    // A name that matches no gage is kept, but no listener is attached until the name is set
    // again.
    if (g != null)
    {
      gageListener = new GroupChangeAdapter(this, this, g);
    }
    notifyGageChanged();
  }

  /**
     * Sets the precision to use when displaying results
     *
     * @param aPrecision The relevant number of decimal places
     */
  @Override
  public synchronized void setPrecision(int aPrecision)
  {
    stormTotal.setPrecision(aPrecision);
    super.setPrecision(aPrecision);
  }

  /**
     * Returns a copy of the storm total
     */
  public synchronized ParamValue getStormTotal()
  {
    // Callers get a copy, so changes must go through setStormTotal to be noticed.
    return new ParamValue(stormTotal);
  }

  public synchronized String getGageName()
  {
    return gageName;
  }

  @Override
  public MeteorologicComponent getType()
  {
    return MeteorologicComponent.specifiedAveragePrecipitation;
  }

  /**
   * Returns the superclass value plus the gage's value, or plus one
   * (reporting an error) when no gage can be found.
   *
   * @return The value as described
   */
  @Override
  public int getOffset()
  {
    /* Find the gage */
    int result = super.getOffset();
    // Adds one error for a null or empty name or for a gage the store cannot find; otherwise adds
    // the gage's own validation count.
    Gage g = null;
    if (owner != null && gageName != null)
    {
      if (gageName.length() > 0)
      {
        g = owner.findGage(gageName, SeriesCategory.PRECIPITATION);
      }
    }
    if (g == null)
    {
      Object[] args = new Object[1];
      args[0] = name;
      ErrorProcessor.notifyError(20651, args,
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      result += 1;
    }
    else
    {
      result += g.validate();
    }
    return result;
  }

  /**
   * Adds all items to be displayed if enabled
   *
   * @param instance The input data store
   */
  @Override
  public void applyData(OwnedItemCollection instance)
  {
    super.applyData(instance);
    // A null or empty gage name adds no entry.
    if (gageName != null)
    {
      if (gageName.length() > 0)
      {
        NamedEntry t = new NamedEntry(instance, gageName,
            SeriesCategory.PRECIPITATION);
        instance.add(t);
      }
    }
  }

  /**
   * Not supported by this component.
   *
   * @param aTime A decimal number of minutes
   * @return Always -1
   */
  @Override
  public int toIndex(double aTime)
  {
    return -1;
  }

  /**
   * Reads data from the rain gage specified and updates the data storage
   * (runs "initialize" and "process" of the superclass).
   *
   * @param factor A scale factor to apply to the data
   * @param missingAsZero True specified to use 0.0 for missing val.
   * @return 0 if successful, -1 if gage couldn't be found or the data
   *  is unusable, -2 if the gage was invalid, or the failing status of
   *  initializing, reading or writing the data.
   */
  public int applyGageData(double factor, boolean missingAsZero)
  {
    // Order matters: gage checks, time window, super.initialize, read, storm-total scaling, scale
    // factor, then super.process. The result is 0 only when no value is left missing.
    int stat = 0;
    int counter = 0;
    int missCount = 0;

    /* Find the gage we are using. */
    Gage g = owner.findGage(gageName, SeriesCategory.PRECIPITATION);
    if (g == null)
    {
      Object[] args = new Object[2];
      args[0] = gageName;
      args[1] = name;
      ErrorProcessor.notifyError(20652, args,
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return -1;
    }

    /* Make sure the gage is valid. */
    else if (g.validate() > 0)
    {
      return -2;
    }

    if (g.getPrecipType() == PrecipType.CUMULATIVE)
    {
      /* If the gage is cumulative, report an error */
      Object[] args = new Object[2];
      args[0] = g.getName();
      args[1] = name;
      ErrorProcessor.notifyError(20655, args,
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return -1;
    }

    /* Make sure current time window is large enough */
    HecTimeSeriesBase tb = new HecTimeSeriesBase();
    // Widens the shared store's time window for this gage only when the gage does not already
    // cover the run window.
    if (g.findTimeWindow(tb.startTime(), tb.endTime()) == null)
    {
      DataCache.getTimeSeriesManager().setTimeWindow(
          g.getName(), SeriesCategory.PRECIPITATION,
          tb.startTime(), tb.endTime());
    }

    /* Do normal initialize processing */
    if ( (stat = super.initialize()) != 0)
    {
      return stat;
    }

    /* Now fill storage data with data from gage, starting one interval
       early so that one extra value is read */
    int interval = cumulativeSeries.interval();
    // Reading starts one interval early, so a run of count values reads count + 1 gage values;
    // with a 60-minute interval, a 12:00 start reads from 11:00.
    HecTime startTime = new HecTime(cumulativeSeries.startTime());
    startTime.subtractMinutes(cumulativeSeries.interval());
    HecTime endTime = new HecTime(cumulativeSeries.endTime());

    doubleArrayContainer dPtr = new doubleArrayContainer();
    stat = g.computeValues(startTime, endTime, interval,
        2,
        2, dPtr);
    // Anything but exactly count + 1 values, or a status of 0 or of -2 or less, aborts with that
    // status.
    if (stat == 0 || stat <= -2 || stat - 1 != count)
    {
      /* report an error */
      Object[] args = new Object[1];
      args[0] = name;
      ErrorProcessor.notifyError(20653, args,
          ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return stat;
    }

    /* Check interval of each data set with this elements interval */
    if (g.getInterval() > interval)
    {
      // A gage coarser than this element's interval only warns; the run goes on.
      Object[] args = new Object[3];
      args[0] = gageName;
      args[1] = HecTimeSeriesBase.getEPartFromInterval(g.getInterval());
      args[2] = HecTimeSeriesBase.getEPartFromInterval(interval);
      ErrorProcessor.notifyError(20659, args,
          ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
    }

    // The marker tested below is the missing-data value; it stays in values unless missingAsZero
    // replaces it with 0.0.
    for (counter = 0; counter < count; ++counter)
    {
      /* The extra leading value is skipped. */
      values[counter] = dPtr.array[counter + 1];

      /* If average value at counter is MISSING, then increment missCount */
      if (dPtr.array[counter + 1] == -3.4028234663852886E38)
      {
        ++missCount;

        /* If this method is configured to substitute zeros in place of missing
                 values, then do so. */
        if (missingAsZero)
        {
          values[counter] = 0.0;
        }
      }
    }

    /* If a storm total has been configured, adjust data such that the
           sum of the values matches the storm total. */
    if (stormTotal.isSet())
    {
      // Zero-substituted values count toward the sum, values left missing do not. Example: values
      // 1, 2, 1 with a storm total of 8 give a multiplier of 2 and values 2, 4, 2.
      double sum = 0.0;
      for (counter = 0; counter < count; ++counter)
      {
        if (values[counter] != -3.4028234663852886E38)
        {
          sum += values[counter];
        }
      }
      if (sum > 0)
      {
        double mult = stormTotal.getHecDouble().value() / sum;
        /* Apply the multiplication factor to all nonmissing values. */
        for (counter = 0; counter < count; ++counter)
        {
          if (values[counter] != -3.4028234663852886E38)
          {
            values[counter] *= mult;
          }
        }
      } /* if sum>0 */
      else
      {
        // A sum of zero or less (all zero or all missing) cannot be scaled, so the run fails
        // before process.
        Object[] args = new Object[1];
        args[0] = name;
        ErrorProcessor.notifyError(20654, args,
            ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
    }

    /* Multiply all values by the scale factor if other than 1.0. */
    if (factor != 1.0)
    {
      // Applied after storm-total scaling, so the factor also scales the total: a total of 8 with
      // factor 0.5 sums to 4.
      for (counter = 0; counter < count; ++counter)
      {
        if (values[counter] != -3.4028234663852886E38)
        {
          values[counter] *= factor;
        }
      } /* for each value in time window */
    } /* if factor != 1.0 */

    /* Finish normal process */
    stat = super.writeSeries();
    if (stat != 0)
    {
      return stat;
    }
    // process has already run here; missing values without zero substitution still make the result
    // -1.
    if (missCount > 0)
    {
      Object[] args = new Object[3];
      args[0] = g.getName();
      args[1] = this.getName();
      args[2] = Integer.toString(missCount);
      if (!missingAsZero)
      {
        ErrorProcessor.notifyError(20656, args,
            ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
      }
      ErrorProcessor.notifyError(20657, args,
          ErrorLevel.WARNING,
          ErrorDestination.DISPLAYLIST);
    }
    return 0;
  }

  /**
   * Returns true if this component is valid for the specified time
   *
   * @param atTime The time to test (e.g. at time step end)
   * @return True if the element is valid, false otherwise
   */
  @Override
  public boolean isValid(HecTime atTime)
  {
    // A gage modified after atTime makes the element valid even when the superclass says
    // otherwise.
    boolean valid = super.isValid(atTime);
    if (valid) return valid;

    /* Get the gage data associated with this element */
    if (gageName != null)
    {
      Gage g = DataCache.getTimeSeries(gageName, SeriesCategory.PRECIPITATION);
      if (g != null)
      {
        valid = atTime.lessThan(g.getLastModified());
      }
    }
    return valid;
  }

  /**
   * Formats a snapshot of this item to a text stream (in a manner suitable
   * for storage as part of the model parameters)
   *
   * @param pw The text stream
   * @return 0 if no error, otherwise the superclass result
   */
  @Override
  synchronized public int printReport(PrintWriter pw)
  {
    int result = super.printReport(pw);
    // dirty is cleared only when the superclass report succeeds.
    if (result != 0) return result;
    if(gageName!=null)
      if (gageName.length() > 0)
      {
        pw.println("     Gage: " + gageName);
      }
    if (stormTotal.isSet())
    {
      // Always three decimal places, independent of the element's precision.
      pw.println("     Total Storm Precipitation: " + stormTotal.format(3));
    }
    dirty = false;
    return 0;
  }

  /**
   * Notifies observers when the storm total changes
   */
  private void notifyStormTotalChanged()
  {
    notifyStart();

    ParamValue value;
    List temp;

    // Listeners are copied under the lock so callbacks run unlocked and may change the list;
    // listeners that are not OutputSinks are skipped. All sinks share one copy of the value.
    synchronized (listeners)
    {
      temp = new ArrayList(listeners);
    }

    value = new ParamValue(stormTotal);
    for (Iterator i = temp.iterator(); i.hasNext(); )
    {
      try
      {
        ( (OutputSink) i.next()).setOutput(value);
      }
      catch (ClassCastException ex)
      {}
    }
  }

  /**
   * Notifies observers when the gage changes
   */
  private void notifyGageChanged()
  {
    notifyStart();

    List temp;
    synchronized (listeners)
    {
      temp = new ArrayList(listeners);
    }
    // Each OutputSink gets the gage name as its label, which may be null.
    for (Iterator i = temp.iterator(); i.hasNext(); )
    {
      try
      {
        ( (OutputSink) i.next()).setLabel(gageName);
      }
      catch (ClassCastException ex)
      {}
    }
  }
}
