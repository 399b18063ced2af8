package hms.model.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.basin.GridCell;
import hms.model.basin.Subbasin;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Series-backed component that holds values in memory between prepare and writeSeries and stores
 * them as a PER-CUM series. While present, values holds valueCount entries.
 */
public abstract class AbstractDssSeriesComponent
    extends NamedElement
{

  protected double[] values;
  protected int valueCount;
  protected HmsTimeSeries series = new HmsTimeSeries();
  protected ParamValue storage;
  protected java.util.List elements;

  /**
   * Creates a new AbstractDssSeriesComponent instance
   *
   * @param aName The name to give the instance
   * @param aPrecision The number of decimal places to use
   */
  public AbstractDssSeriesComponent(String aName, int aPrecision)
  {
    super(aName, aPrecision);
    valueCount = 0;
    values = null;
  }

  /**
   * Creates a new AbstractDssSeriesComponent instance
   *
   * @param copy The instance to copy
   */
  public AbstractDssSeriesComponent(AbstractDssSeriesComponent copy)
  {
    super(copy);
    // values is copied deeply; series is a fresh empty one and storage stays null, so the copy
    // needs setNames, setWindow and setStorage.
    valueCount = copy.valueCount;
    if (copy.values != null)
    {
      values = new double[valueCount];
      for (int i = 0; i < valueCount; ++i)
      {
        values[i] = copy.values[i];
      }
    }
    else
    {
      values = null;
    }
  }

  /**
     * Returns the type of index object
     *
     * @return The type of index object
     */
  public ElementKind getCategory()
  {
    return ElementKind.SERIES;
  }

  /**
     * Sets up the needed pathname parameters
     *
     * @param aBPart The B-part name for series pathnames
     * @param aFPart The F-part name for output series
     */
  public void setNames(String aBPart, String aFPart)
  {
    series.setBPart(aBPart);
    series.setCPart(ModelSettings.getCPart());
    series.setFPart(aFPart);
    // Marked PER-CUM; setWindow and loadSeries start the series one interval late to match.
    series.setType("PER-CUM");
  }

  /**
     * Sets up the input and output time window
     *
     * @param aStart The first time to map
     * @param aEnd The last time to map
     * @param aInterval The number of minutes per interval
     */
  public void setWindow(HecTime aStart, HecTime aEnd, int aInterval)
  {
    // The stored series starts one interval after aStart: a 00:00 start with a 15-minute interval
    // gives 00:15.
    HecTime start = new HecTime(aStart);
    start.addMinutes(aInterval);
    series.setStartTime(start);
    series.setEndTime(aEnd);
    series.setInterval(aInterval);
    series.resetArrayTime();
  }

  /**
     * Returns the type of element
     *
     * @return The type of element
     */
  @Override
  public MeteorologicComponent getType()
  {
    return MeteorologicComponent.unknownEvapotranspiration;
  }

  /**
     * Returns a copy of the series with its F-part set to the value given.
     *
     * @param part The F-part to use
     * @return A list holding the one copied series
     */
  public List getSeriesForPart(String part)
  {
    // Always a one-element list; the copy gets a new data type and F-part while series itself
    // stays unchanged.
    List result = new ArrayList();

    /* Just make a copy of the candidate series and repackage. */
    HmsTimeSeries candidate = new HmsTimeSeries(series);

    /* Change the data type of the copy */
    candidate.setType(DataDescriptor.fromCode(19));

    /* Change name to match the part value specified */
    candidate.setFPart(part);

    result.add(candidate);
    return result;
  }

  /**
     * Returns the time series to which this element is mapped
     *
     * @return The time series
     */
  public HmsTimeSeries getSeries()
  {
    return series;
  }

  /**
   * Loads a time series with the data it needs and makes the series the
   * current time series
   *
   * @param aData The raw time series (which may not have the right time window)
   * @param start The first time to map
   * @param end The last time to map
   */
  public void loadSeries(TimeSeriesContainer aData, hec.heclib.util.HecTime start,
                         hec.heclib.util.HecTime end)
  {
    // Uses the interval already on the series, so setWindow must have run first; start is copied
    // before shifting so the caller's time is unchanged.
    int interval = series.interval();
    start = new HecTime(start);
    start.addMinutes(interval);
    series.setStartTime(start);
    series.setEndTime(end);
    series.reset();
    series.read(aData, false);
  }

  /**
     * Checks the series with the specified F-Part value
     *
     * @param aSeries The F-Part string
     * @return True if the superclass check is true or the series read
     *  returned a status of -2 or less, false otherwise
     */
  @Override
  public boolean isValid(String aSeries)
  {
    if (super.isValid(aSeries))
    {
      return true;
    }

    // When DSS is disabled nothing is read and the result is false unless the superclass reports
    // valid.
    boolean valid = false;

    /*  If we aren't saving computed series to DSS, then don't attempt to
          read data from series DSS file. */
    if (DataCache.getProject().isDssEnabled())
    {
      doubleArrayContainer dadPtr = new doubleArrayContainer();
      int stat = 0;

      // A null or empty name, or this series's own F-part, reads this series; any other F-part
      // reads a temporary series with the same file, pathname and window.
      if (aSeries == null || aSeries.length() <= 0)
      {
        stat = series.read(dadPtr);
      }
      else if (series.fPart().compareToIgnoreCase(aSeries) == 0)
      {
        stat = series.read(dadPtr);
      }
      else
      {
        HmsTimeSeries temp = new HmsTimeSeries();
        temp.setDSSFileName(series.DSSFileName());
        temp.setPathname(series.pathname());
        temp.setFPart(aSeries);
        temp.setStartTime(series.startTime());
        temp.setEndTime(series.endTime());
        temp.reset();
        stat = temp.read(dadPtr);
      }

      // A read status of -2 or less counts as valid.
      valid = stat <= -2 ? true : false;
    }
    return valid;
  }

  /**
     * Sets the storage value for the element
     *
     * @param aStorage The new value. The units are set independently.
     */
  public void setStorage(ParamValue aStorage)
  {
    /* Allocate the value object */
    storage = new ParamValue(aStorage);
    // The value is copied and given this element's precision, so the caller's object is
    // unaffected.
    storage.setPrecision(precision);
  }

  /**
     * Returns the value object associated with the element
     *
     * @return The storage value associated with the element
     */
  public ParamValue getStorageValue()
  {
    return storage;
  }

  /**
   * Adds all items to be displayed if enabled
   *
   * @param instance The input data store
   */
  public void addDisplayItems(OwnedItemCollection instance)
  {}

  /**
     * Returns the number of minutes that events are offset from an interval
     *
     * @return The number of minutes
     */
  public int getOffset()
  {
    return 0;
  }

  /**
   * Formats a snapshot of this item to a text stream (in a manner suitable
   * for storage as part of the model parameters)
   *
   * @param pw The text stream
   * @return 0 if no error (always)
   */
  @Override
  synchronized public int printReport(PrintWriter pw)
  {
    setDirty(false);
    return 0;
  }

  public abstract void setItems(List aItems);

  /**
   * Sets the precision to use when displaying results
   *
   * @param aPrecision The relevant number of decimal places
   */
  @Override
  public synchronized void setPrecision(int aPrecision)
  {
    super.setPrecision(aPrecision);
    if (storage != null)
    {
      storage.setPrecision(aPrecision);
    }
  }

  /**
   * Gets the number of values associated with this item.
   *
   * @return The count
   */
  public abstract int getValueCount();

  /**
    * Initializes element array list and sets each element to point to 
    * this EO.
    */
   protected int initializeElements( Subbasin subbasin )
   {
      int status = 0;
      
      /* Get the grid cells of the subbasin */
      elements = subbasin.getCells();
      // Replaces elements with the subbasin's grid cells and points each cell's met model at this;
      // always returns 0.
      int count = elements.size();
      
      /* For each grid cell in this subbasin */
      for(int i=0; i<count; i++)
      {
         GridCell tempElement = 
            (GridCell)elements.get(i);

         tempElement.setMetModel( this );
      } /* for */

      return status;
   }

   /**
    * Prepares the series to log values
    *
    * @return 0 if successful, -1 if series invalid
    */
   protected int prepare()
   {
      // Listeners are told first; values is then reallocated for the current window, discarding
      // any unwritten values.
      fireComplete();
      series.setLocalUnitSystem(getPrecision());
      series.reset();
      if(values!=null)  values = null;
      valueCount = series.timeWindowNumber();

      // An empty window reports an error and returns -1 with values left null.
      if(valueCount > 0)
         values = new double[valueCount];
      else
      {
         ErrorProcessor.notifyError
                 (20800, (Object[]) null, ErrorLevel.ERROR,
                  ErrorDestination.DISPLAYLIST);

         return -1;
      }

      return 0;
   }

   /**
    * Stores the series to DSS and frees up memory
    *
    * @return the write status if successful, otherwise -1
    */
   protected int writeSeries()
   {
      int ok;
      series.setLocalUnitSystem(getPrecision());

      // The precision doubles as the unit-system selector: 1 converts values in place before
      // labelling them IN, anything else stores them unconverted as MM.
      if(getPrecision() == 1)
      {
         HecDataConversion.convertDoubleUnits(values, valueCount,
                                             101,
                                             201);
         series.setUnits("IN");
      }
      else
      {
         series.setUnits("MM");
      }

      /* This call tells 'write' to write doubles rather than floats to the DSS file. */
      series.setStoreDoubles(true);
      // values is released after the write, so prepare must run again before the next writeSeries.
      ok = series.write(values, valueCount, true);
      values = null;
      fireValidChanged(true);

      // A nonzero checkRunnable returns -1 even when the write succeeded.
      return (checkRunnable() != 0) ? -1 : ok;
   }

   /**
    * Launches the simulation listeners again.
    */
   protected void refresh()
   {
      List temp;
      setDirty(true);
      setValid(true);
      // Copying under the lock lets listeners change the list during callbacks; entries that are
      // not SeriesComponentListeners are skipped.
      synchronized(listeners)
      {
         temp = new ArrayList(listeners);
      }

      for(Iterator i = temp.iterator(); i.hasNext();)
      {
         try
         {
            ( (SimpleMethodA) i.next()).onStart();
         }
         catch(ClassCastException ex)
         {}
      }
   }

   /**
        * Notifies observers when the simulation is completed
        */
    protected void fireChanged()
    {
       List temp;
       // Unlike refresh, the dirty flag is left unchanged.
       setValid(true);
       synchronized(listeners)
       {
          temp = new ArrayList(listeners);
       }

       for(Iterator i = temp.iterator(); i.hasNext();)
       {
          try
          {
             ( (SimpleMethodA) i.next()).onStop();
          }
          catch(ClassCastException ex)
          {}
       }
    }

}
