package hms.model.precip;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.BasinElementState;
import hms.model.data.HmsTimeSeries;
import hms.model.data.OwnedItemCollection;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for series-backed meteorologic components; subclasses supply the series, window and value
 * handling. The defaults here report a disabled, undefined snow method with no offset.
 */
public abstract class AbstractSeriesComponent
    extends NamedElement 
{

  protected Subbasin data;
  protected PrecipMethod transform;
  protected ParamValue storage;
  protected boolean loaded = false;
  protected SeriesHelper helper;

  /**
     * Creates a new AbstractSeriesComponent instance
     *
     * @param aName The name to give the instance
     * @param aPrecision The number of decimal places to use
     * @param data The parent data source
     * @param calcs The parent precipitation calculator
     */
  public AbstractSeriesComponent(String aName, int aPrecision, Subbasin data,
      PrecipMethod calcs)
  {
    super(aName, aPrecision);
    this.data = data;
    transform = calcs;
    // Storage precision follows the precision the superclass was just given.
    storage = new ParamValue(ParameterType2.AREA, getPrecision());
  }

  /**
   * Creates a new AbstractSeriesComponent instance
   *
   * @param copy The instance to copy
   * @param calcs The parent precipitation calculator
   */
  public AbstractSeriesComponent(AbstractSeriesComponent copy,
      PrecipMethod calcs)
  {
    super(copy);
    // data is not copied; it stays null until setDataSource is called.
    transform = calcs;
    // storage is copied, so copy and original do not share a value object.
    storage = new ParamValue(copy.storage);
  }

  /**
     * The kind of snow model
     *
     * @return The type of snow model
     */
  public SnowmeltMethod getKind()
  {
    return SnowmeltMethod.undefined;
  }

  /**
     * Recalculates all calculated values
     */
  public abstract void recalculate();

  public void notifyStart()
  {
    // helper is never created in this class; it must be non-null before notifyStart, notifyEnd,
    // addObserver, removeObserver or setHelperIndex run.
    helper.begin();
  }

  public void addObserver(BasinElementState aListener)
  {
    helper.add(aListener);
  }

  public void notifyEnd()
  {
    helper.finish();
  }

  /**
     * Removes an object from the list of objects to be notified when
     * the computation processing finishes
     *
     * @param aListener The object to remove from the list
     */
  public void removeObserver(BasinElementState aListener)
  {
    helper.remove(aListener);
  }

  /**
   * Sets the index
   */
  public void setHelperIndex(int aIndex)
  {
    helper.setIndex(aIndex);
  }

  /**
   * Returns the time series to which this element is mapped
   *
   * @return The time series
   */
  public abstract HmsTimeSeries getTimeSeries();

  /**
     * Sets up the needed pathname parameters and indicates the series type
     *
     * @param aBPart The B-part name for series pathnames
     * @param aFPart The F-part name for output series
     */
  public abstract void setNames(String aBPart, String aFPart);

  /**
     * Sets up the input and output time window
     *
     * @param aStart The first time to map
     * @param aEnd The last time to map
     * @param aInterval The number of minutes per interval
     */
  public abstract void setWindow(HecTime aStart, HecTime aEnd, int aInterval);

  /**
     * Sets the parent data source
     *
     * @param calcs The parent data source
     */
  public void setDataSource(Subbasin calcs)
  {
    data = calcs;
  }

  /**
     * Sets the storage value for the element
     *
     * @param aStorage The new value. The units are set independently.
     */
  public void setStorage(ParamValue aStorage)
  {
    // Keeps the caller's object itself, unlike the copy constructor, so later changes to it show
    // here; getStorageValue likewise returns the live object.
    storage = aStorage;
  }

  /**
   * Loads a time series with the data it needs and makes the series the
   * current time series
   *
   * @param aData The raw time series (which may not have the right time window)
   * @param start The first time to map
   * @param end The last time to map
   */
  public abstract void loadSeries(TimeSeriesContainer aData, hec.heclib.util.HecTime start,
                                  hec.heclib.util.HecTime end);

  /**
   * Sets the precision to use when displaying results
   *
   * @param aPrecision The relevant number of decimal places
   */
  @Override
  public synchronized void setPrecision(int aPrecision)
  {
    storage.setPrecision(aPrecision);
    super.setPrecision(aPrecision);
  }

  /**
     * Returns the type of element
     *
     * @return The type of element
     */
  @Override
  public MeteorologicComponent getType()
  {
    return MeteorologicComponent.unknownSnow;
  }

  /**
   * True if the snowmelt method is enabled
   *
   * @return A <b>true</b> value if computation method is enabled.
   */
  public boolean isEnabled()
  {
    return false;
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
     * Obtains data from the parent
     *
     * @param atTime The time for which to get data. This is the stop time
     *   for the interval.
     * @param starting Value of true if this is the first time this method
     *   is being called on this step
     * @return The number of values (0 for none)
     */
  public abstract int readValues(HecTime atTime, boolean starting);

  /**
     * Finds the parent series whose F-Part matches the argument
     *
     * @param aPart The name to search for
     * @return The resulting list is empty if no matches were found.
     *  Otherwise, results are a list of all the time series that have
     *  parts that match on the value specified.
     */
  public abstract java.util.List findSeries(String aPart);

  /**
   * Adds all items to be displayed if enabled
   *
   * @param instance The input data store
   */
  public void addItems(OwnedItemCollection instance)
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
    // Writes nothing; only clears the dirty flag.
    setDirty(false);
    return 0;
  }

  public abstract void setItems(List aItems);

  /**
   * Sets the number of values associated with this item.
   *
   * @param aCount The count to set
   */
  public abstract void setCount(int aCount);

  /**
   * Gets the number of values associated with this item.
   *
   * @return The count
   */
  public abstract int getCount();

  /**
   * Launches the simulation listeners again.
   */
  protected void restart()
  {
    // Same as startObservers, including marking the element dirty.
    startObservers();
  }

  /**
   * Launches the simulation listeners again.
   */
  protected void startObservers()
  {
    List temp;
    // Dirty and valid are set before any listener runs, so onStart sees the updated flags.
    setDirty(true);
    setValid(true);

    // Copying under the lock lets listeners register or unregister from inside a callback; entries
    // that are not SnowComponentListeners are skipped.
    synchronized (listeners)
    {
      temp = new ArrayList(listeners);
    }

    for (Iterator i = temp.iterator(); i.hasNext(); )
    {
      try
      {
        ( (SimpleMethodC) i.next()).onStart();
      }
      catch (ClassCastException ex)
      {}
    }
  }

  /**
   * Notifies observers when the simulation is completed
   */
  protected void endObservers()
  {
    List temp;
    // Unlike startObservers, the dirty flag is left unchanged.
    setValid(true);
    synchronized (listeners)
    {
      temp = new ArrayList(listeners);
    }
    for (Iterator i = temp.iterator(); i.hasNext(); )
    {
      try
      {
        ( (SimpleMethodC) i.next()).onStop();
      }
      catch (ClassCastException ex)
      {}
    }
  }

}
