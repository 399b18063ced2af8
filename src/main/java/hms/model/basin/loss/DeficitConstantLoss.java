/*
 * Holds the settings of a gridded deficit-and-constant loss method for one subbasin: four grid
 * names, each paired with a scale factor, which are read from parameter entries, validated,
 * written out and copied between methods. The per-cell getters resolve each named grid lazily
 * through the grid manager and return the cell value multiplied by its scale when that scale is
 * set. Changing a grid name clears its cached grid, replaces the ErosionMethod listener attached
 * to that grid and then notifies observers; GriddedDeficitObserver instances are also told which
 * value changed. During a run, callers fill per-window buffers through the set...Value methods,
 * which are sized from the shared windowCount, and getIntervalCount writes those buffers to four
 * HmsTimeSeries that setNames and setTimeWindow must have configured first.
 */
package hms.model.basin.loss;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.DataItem;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The four parameters are kept in parallel sets of fields, one entry per parameter in each set: a
 * grid name, a scale, a cached grid, a result buffer, an output series and a listener. A change to
 * one parameter's handling usually has to be repeated for the other three.
 */
public class DeficitConstantLoss extends LossMethod
{
  /**
   * Grid names start as empty strings. An empty name means no grid is configured: checkParameters
   * reports it as an error, and writeParameters and collectReferences skip it.
   */
  private String initialDeficitGrid;
  private String maximumDeficitGrid;
  private String constantRateGrid;
  private String imperviousAreaGrid;

  /**
   * Scales start at 1.0, so a getter returns the grid value unchanged until a scale is edited. A
   * scale that is not set also falls back to a factor of 1.0 in the getters.
   */
  private ParamValue initialScale;
  private ParamValue maximumScale;
  private ParamValue constantScale;
  private ParamValue imperviousScale;

  /**
   * Grids resolved from DataCache and kept for reuse. Each one stays null until the first getter
   * or checkParameters call looks it up, and it is reset to null whenever its grid name changes,
   * so the next read fetches the grid under the new name.
   */
  private DataItem initialDeficitData;
  private DataItem maximumDeficitData;
  private DataItem constantRateData;
  private DataItem imperviousAreaData;

  /**
   * Result buffers filled index by index during a run and released by getIntervalCount after they
   * are written. The deficit and scale buffers hold windowCount + 1 values; the constant-rate and
   * impervious buffers hold windowCount values.
   */
  private doubleArrayContainer deficitValues;
  private doubleArrayContainer imperviousValues;
  private doubleArrayContainer constantRateValues;
  private doubleArrayContainer scaleValues;

  /**
   * Output series whose path parts come from setNames and whose timing comes from setTimeWindow.
   * getTimeSeriesList hands out copies of them, not the objects themselves.
   */
  private HmsTimeSeries instantSeries2 = new HmsTimeSeries();
  private HmsTimeSeries imperviousSeries = new HmsTimeSeries();
  private HmsTimeSeries constantSeries = new HmsTimeSeries();
  private HmsTimeSeries ratioSeries = new HmsTimeSeries();

  /**
   * Each listener is created only when DataCache returns the named grid. It is detached before
   * being replaced and again in release, so no grid keeps a reference to a discarded loss method.
   */
  private ErosionMethod initialDeficitListener;
  private ErosionMethod maximumDeficitListener;
  private ErosionMethod constantRateListener;
  private ErosionMethod imperviousAreaListener;

  /**
   * Starts with no grids and all four scales at 1.0 in the basin's unit system, ready for
   * readParameters or the setters to fill in.
   */
  public DeficitConstantLoss(Subbasin2 basinRef)
  {
    super(basinRef);

    initialDeficitGrid = "";
    maximumDeficitGrid = "";
    constantRateGrid = "";
    imperviousAreaGrid = "";

    initialScale = new ParamValue(ParameterType2.DC_INITIAL_DEFICIT_SCALE, basin.getUnitSystem());
    initialScale.setValueAndPrecision(1.0, 1);
    maximumScale = new ParamValue(ParameterType2.DC_MAX_DEFICIT_SCALE, basin.getUnitSystem());
    maximumScale.setValueAndPrecision(1.0, 1);
    constantScale = new ParamValue(ParameterType2.DC_PERC_RATE_SCALE, basin.getUnitSystem());
    constantScale.setValueAndPrecision(1.0, 1);
    imperviousScale = new ParamValue(ParameterType2.DC_IMPERVIOUS_SCALE, basin.getUnitSystem());
    imperviousScale.setValueAndPrecision(1.0, 1);

    initialDeficitData = null;
    maximumDeficitData = null;
    constantRateData = null;
    imperviousAreaData = null;

    initialDeficitListener = null;
    maximumDeficitListener = null;
    constantRateListener = null;
    imperviousAreaListener = null;
  }

  /**
   * Copies the grid names and independent copies of the scales from source. The cached grids are
   * not copied; they are looked up again on first use. A new listener is attached for each
   * non-empty name that DataCache can find, so the copy is notified about its own grids and not
   * through the source's listeners.
   */
  public DeficitConstantLoss(DeficitConstantLoss source, Subbasin2 newBasin)
  {
    super(source, newBasin);

    initialDeficitGrid = source.initialDeficitGrid;
    maximumDeficitGrid = source.maximumDeficitGrid;
    constantRateGrid = source.constantRateGrid;
    imperviousAreaGrid = source.imperviousAreaGrid;

    initialScale = new ParamValue(source.initialScale);
    maximumScale = new ParamValue(source.maximumScale);
    constantScale = new ParamValue(source.constantScale);
    imperviousScale = new ParamValue(source.imperviousScale);

    initialDeficitData = null;
    maximumDeficitData = null;
    constantRateData = null;
    imperviousAreaData = null;

    // One local variable is reused for each lookup. A listener is only built when its lookup
    // returns a grid, so a name that is missing from the cache leaves that listener null.
    DataItem item = null;

    if (initialDeficitGrid != null && initialDeficitGrid.length() > 0)
    {
      item = DataCache.getGrid(initialDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
      if (item != null) initialDeficitListener = new ErosionMethod(this, this, item);
    }

    if (maximumDeficitGrid != null && maximumDeficitGrid.length() > 0)
    {
      item = DataCache.getGrid(maximumDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
      if (item != null) maximumDeficitListener = new ErosionMethod(this, this, item);
    }

    if (constantRateGrid != null && constantRateGrid.length() > 0)
    {
      item = DataCache.getGrid(constantRateGrid, hms.model.data.ParameterType2.percolationRate);
      if (item != null) constantRateListener = new ErosionMethod(this, this, item);
    }

    if (imperviousAreaGrid != null && imperviousAreaGrid.length() > 0)
    {
      item = DataCache.getGrid(imperviousAreaGrid, hms.model.data.ParameterType2.percentImpervious);
      if (item != null) imperviousAreaListener = new ErosionMethod(this, this, item);
    }
  }

  /**
   * Detaches the listeners before dropping the references, so the grids stop calling back into
   * this object. Afterwards the scales and series are null, which means any later setter, getter
   * or write would dereference null; release has to be the last call made on the object.
   * super.release runs last, once this class's own state is cleared.
   */
  @Override
  public void release()
  {
    if (initialDeficitListener != null)
    {
      initialDeficitListener.detach();
      initialDeficitListener = null;
    }
    if (maximumDeficitListener != null)
    {
      maximumDeficitListener.detach();
      maximumDeficitListener = null;
    }
    if (constantRateListener != null)
    {
      constantRateListener.detach();
      constantRateListener = null;
    }
    if (imperviousAreaListener != null)
    {
      imperviousAreaListener.detach();
      imperviousAreaListener = null;
    }

    initialScale = null;
    maximumScale = null;
    constantScale = null;
    imperviousScale = null;

    initialDeficitData = null;
    maximumDeficitData = null;
    constantRateData = null;
    imperviousAreaData = null;

    imperviousValues = null;
    imperviousSeries = null;
    deficitValues = null;
    instantSeries2 = null;
    constantRateValues = null;
    constantSeries = null;
    scaleValues = null;
    ratioSeries = null;

    super.release();
  }

  @Override
  public LossMethod2 getMethod()
  {
    return LossMethod2.GRIDDED_DEFICIT_CONSTANT;
  }

  /**
   * Replaces the processor with a new GreenAmptTotals bound to this method, so accumulated totals
   * start over.
   */
  @Override
  public void clearSeries()
  {
    processor = new GreenAmptTotals(this);
  }

  /**
   * Returns without notifying only when both the old and the new name are non-null and the name
   * comparator treats them as equal. A null on either side always goes through the full update.
   * When the name does change, the cached grid is dropped, the old listener is detached, a
   * listener is attached to the new grid when the cache has it, and observers are notified even if
   * the new name is empty.
   */
  public synchronized void setInitialDeficitGrid(String name)
  {
    if (initialDeficitGrid != null && name != null && ModelSettings.getNameComparator().compare(initialDeficitGrid, name) == 0)
      return;

    initialDeficitGrid = name;
    initialDeficitData = null;

    if (initialDeficitListener != null)
    {
      initialDeficitListener.detach();
      initialDeficitListener = null;
    }

    if (initialDeficitGrid != null && initialDeficitGrid.length() > 0)
    {
      DataItem item = DataCache.getGrid(initialDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
      if (item != null) initialDeficitListener = new ErosionMethod(this, this, item);
    }

    notifyInitialDeficitChanged();
  }

  /**
   * Follows the same sequence as setInitialDeficitGrid: compare names, drop the cached grid, swap
   * the listener, then notify. It uses the same parameter type as the initial-deficit grid.
   */
  public synchronized void setMaximumDeficitGrid(String name)
  {
    if (maximumDeficitGrid != null && name != null && ModelSettings.getNameComparator().compare(maximumDeficitGrid, name) == 0)
      return;

    maximumDeficitGrid = name;
    maximumDeficitData = null;

    if (maximumDeficitListener != null)
    {
      maximumDeficitListener.detach();
      maximumDeficitListener = null;
    }

    if (maximumDeficitGrid != null && maximumDeficitGrid.length() > 0)
    {
      DataItem item = DataCache.getGrid(maximumDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
      if (item != null) maximumDeficitListener = new ErosionMethod(this, this, item);
    }

    notifyMaximumDeficitChanged();
  }

  /**
   * Follows the same sequence as setInitialDeficitGrid, looking the grid up under the
   * percolation-rate parameter type.
   */
  public synchronized void setConstantRateGrid(String name)
  {
    if (constantRateGrid != null && name != null && ModelSettings.getNameComparator().compare(constantRateGrid, name) == 0)
      return;

    constantRateGrid = name;
    constantRateData = null;

    if (constantRateListener != null)
    {
      constantRateListener.detach();
      constantRateListener = null;
    }

    if (constantRateGrid != null && constantRateGrid.length() > 0)
    {
      DataItem item = DataCache.getGrid(constantRateGrid, hms.model.data.ParameterType2.percolationRate);
      if (item != null) constantRateListener = new ErosionMethod(this, this, item);
    }

    notifyConstantRateChanged();
  }

  /**
   * Follows the same sequence as setInitialDeficitGrid, looking the grid up under the
   * percent-impervious parameter type.
   */
  public synchronized void setImperviousAreaGrid(String name)
  {
    if (imperviousAreaGrid != null && name != null && ModelSettings.getNameComparator().compare(imperviousAreaGrid, name) == 0)
      return;

    imperviousAreaGrid = name;
    imperviousAreaData = null;

    if (imperviousAreaListener != null)
    {
      imperviousAreaListener.detach();
      imperviousAreaListener = null;
    }

    if (imperviousAreaGrid != null && imperviousAreaGrid.length() > 0)
    {
      DataItem item = DataCache.getGrid(imperviousAreaGrid, hms.model.data.ParameterType2.percentImpervious);
      if (item != null) imperviousAreaListener = new ErosionMethod(this, this, item);
    }

    notifyImperviousAreaChanged();
  }

  /**
   * The comparison is on the scale's text form, ignoring case. Text that matches the current value
   * returns 0 with no notification. Otherwise the error code from parseValue is passed back to the
   * caller, and observers are notified whether or not parsing succeeded.
   */
  public synchronized int setInitialScale(String value)
  {
    if (initialScale.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int precision = 0;

    int err = initialScale.parseValue(value);
    notifyInitialScaleChanged();
    return err;
  }

  /**
   * Returns 0 without notifying when the new value equals the current one. Otherwise it returns
   * setHecValue's error code after notifying observers. readParameters uses this overload.
   */
  public synchronized int setInitialScale(HecDouble value)
  {
    if (initialScale.getHecValue().equals(value)) return 0;

    int precision = 0;

    int err = initialScale.setHecValue(value);
    notifyInitialScaleChanged();
    return err;
  }

  /**
   * Works like setInitialScale(String), applied to the maximum-deficit scale.
   */
  public synchronized int setMaximumScale(String value)
  {
    if (maximumScale.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int err = maximumScale.parseValue(value);
    notifyMaximumScaleChanged();
    return err;
  }

  /**
   * Works like setInitialScale(HecDouble), applied to the maximum-deficit scale.
   */
  public synchronized int setMaximumScale(HecDouble value)
  {
    if (maximumScale.getHecValue().equals(value)) return 0;

    int precision = 0;

    int err = maximumScale.setHecValue(value);
    notifyMaximumScaleChanged();
    return err;
  }

  /**
   * Works like setInitialScale(String), applied to the constant-rate scale.
   */
  public synchronized int setConstantScale(String value)
  {
    if (constantScale.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int precision = 0;

    int err = constantScale.parseValue(value);
    notifyConstantScaleChanged();
    return err;
  }

  /**
   * Works like setInitialScale(HecDouble), applied to the constant-rate scale.
   */
  public synchronized int setConstantScale(HecDouble value)
  {
    if (constantScale.getHecValue().equals(value)) return 0;

    int precision = 0;

    int err = constantScale.setHecValue(value);
    notifyConstantScaleChanged();
    return err;
  }

  /**
   * Works like setInitialScale(String), applied to the impervious-area scale.
   */
  public synchronized int setImperviousScale(String value)
  {
    if (imperviousScale.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int precision = 0;

    int err = imperviousScale.parseValue(value);
    notifyImperviousScaleChanged();
    return err;
  }

  /**
   * Works like setInitialScale(HecDouble), applied to the impervious-area scale.
   */
  public synchronized int setImperviousScale(HecDouble value)
  {
    if (imperviousScale.getHecValue().equals(value)) return 0;

    int precision = 0;

    int err = imperviousScale.setHecValue(value);
    notifyImperviousScaleChanged();
    return err;
  }

  /**
   * Moves all four scales to the new unit system before the base class changes its own state, so
   * the scales and the rest of the method agree on units.
   */
  @Override
  public synchronized void setUnitSystem(int index)
  {
    initialScale.setUnitSystem(index);
    maximumScale.setUnitSystem(index);
    constantScale.setUnitSystem(index);
    imperviousScale.setUnitSystem(index);

    super.setUnitSystem(index);
  }

  //  Property retrieval methods

  public synchronized String getInitialDeficitGrid()
  {
    return initialDeficitGrid;
  }

  public synchronized String getMaximumDeficitGrid()
  {
    return maximumDeficitGrid;
  }

  public synchronized String getConstantRateGrid()
  {
    return constantRateGrid;
  }

  public synchronized String getImperviousAreaGrid()
  {
    return imperviousAreaGrid;
  }

  /**
   * Returns a copy, so a caller that edits the result does not change the stored scale or skip the
   * change notifications.
   */
  public synchronized ParamValue getInitialScale()
  {
    return new ParamValue(initialScale);
  }

  public synchronized ParamValue getMaximumScale()
  {
    return new ParamValue(maximumScale);
  }

  public synchronized ParamValue getConstantScale()
  {
    return new ParamValue(constantScale);
  }

  public synchronized ParamValue getImperviousScale()
  {
    return new ParamValue(imperviousScale);
  }

  /**
   * Sources of any other loss method are ignored without an error. The grid setters are used so
   * that listeners are swapped and observers hear about each name change, in the order impervious,
   * maximum, constant, initial. The scales are copied directly with copyFrom, so scale changes
   * made here send no notifications.
   */
  @Override
  public synchronized void copyParameters(LossMethod source)
  {
    if (!source.getMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT))
    {
      return;
    }

    DeficitConstantLoss laSource = (DeficitConstantLoss) source;

    setImperviousAreaGrid(laSource.imperviousAreaGrid);
    setMaximumDeficitGrid(laSource.maximumDeficitGrid);
    setConstantRateGrid(laSource.constantRateGrid);
    setInitialDeficitGrid(laSource.initialDeficitGrid);

    // The cached grids are cleared again here, after all four setters have run. A setter that
    // returned early because the name was unchanged has not reset its cache, so this makes every
    // grid load fresh on next use.
    initialDeficitData = null;
    maximumDeficitData = null;
    constantRateData = null;
    imperviousAreaData = null;

    initialScale.copyFrom(laSource.initialScale);
    maximumScale.copyFrom(laSource.maximumScale);
    constantScale.copyFrom(laSource.constantScale);
    imperviousScale.copyFrom(laSource.imperviousScale);
  }

  /**
   * An error from the base class is returned at once, and nothing from this class is written.
   * After that, lines are written only for non-empty grid names and for scales that are set, and
   * the method returns 0.
   */
  @Override
  public synchronized int writeParameters(PrintWriter out)
  {
    int err = super.writeParameters(out);
    if (err != 0) return err;

    if (initialDeficitGrid.length() > 0)
      out.println("     Initial Deficit Grid: " + initialDeficitGrid);
    if (maximumDeficitGrid.length() > 0)
      out.println("     Maximum Deficit Grid: " + maximumDeficitGrid);
    if (constantRateGrid.length() > 0)
      out.println("     Constant Rate Grid: " + constantRateGrid);
    if (imperviousAreaGrid.length() > 0)
      out.println("     Impervious Area Grid: " + imperviousAreaGrid);

    if (initialScale.isSet())
    {
      out.println("     Initial Scale: " + initialScale.format(3));
    }
    if (maximumScale.isSet())
    {
      out.println("     Maximum Scale: " + maximumScale.format(3));
    }
    if (constantScale.isSet())
    {
      out.println("     Constant Scale: " + constantScale.format(3));
    }
    if (imperviousScale.isSet())
    {
      out.println("     Impervious Scale: " + imperviousScale.format(3));
    }

    return 0;
  }

  //  Parameter Reading

  @Override
  public boolean readParameters(List entries)
  {
    // Entries already marked processed are skipped, and each entry matched here is marked
    // processed so other readers leave it alone. Keys are matched ignoring case; entries with
    // unknown keys are left for other readers. One ParamValue, set to parse mode 3, parses every
    // numeric entry, and each scale key then goes through the HecDouble setter.
    int numEntries = entries.size();
    ParamValue nextParam = new ParamValue();
    nextParam.setParseMode(3);

    for (int i = 0; i < numEntries; ++i)
    {
      ParameterEntry e = (ParameterEntry) entries.get(i);
      if (e.processed) continue;

      // The grid keys use the setters, so each name read from a file also gets its listener and
      // notifications exactly as an interactive edit would.
      if (e.key.equalsIgnoreCase("InitialDeficitGrid"))
      {
        setInitialDeficitGrid(e.value);
        e.processed = true;
      }
      else if (e.key.equalsIgnoreCase("MaximumDeficitGrid"))
      {
        setMaximumDeficitGrid(e.value);
        e.processed = true;
      }
      else if (e.key.equalsIgnoreCase("ConstantRateGrid"))
      {
        setConstantRateGrid(e.value);
        e.processed = true;
      }
      else if (e.key.equalsIgnoreCase("ImperviousAreaGrid"))
      {
        setImperviousAreaGrid(e.value);
        e.processed = true;
      }
      else if (e.key.equalsIgnoreCase("percentimperviousarea"))
      {
        nextParam.parseValue(e.value);
        setStateValue(nextParam.getHecValue());
        e.processed = true;
      }
      else if (e.key.equalsIgnoreCase("initialscale"))
      {
        nextParam.parseValue(e.value);
        setInitialScale(nextParam.getHecValue());
        e.processed = true;
      }
      else if (e.key.equalsIgnoreCase("maximumscale"))
      {
        nextParam.parseValue(e.value);
        setMaximumScale(nextParam.getHecValue());
        e.processed = true;
      }
      else if (e.key.equalsIgnoreCase("constantscale"))
      {
        nextParam.parseValue(e.value);
        setConstantScale(nextParam.getHecValue());
        e.processed = true;
      }
      else if (e.key.equalsIgnoreCase("imperviousscale"))
      {
        nextParam.parseValue(e.value);
        setImperviousScale(nextParam.getHecValue());
        e.processed = true;
      }
    }

    return false;
  }

  /**
   * Returns the base class's error count plus one for each problem found here, so 0 means every
   * check passed. Each grid can add at most one error: its name is empty, it cannot be found, or
   * it fails verify(true). Each scale can add at most one error: it is not set, or checkRange
   * returns nonzero. For example, an empty impervious name plus an out-of-range constant scale
   * adds 2 to the base count.
   */
  @Override
  public int checkParameters()
  {
    int err = 0;

    err += super.checkParameters();

    // Errors about a missing name or about a scale carry only the basin name. Errors about a
    // specific grid carry the grid name first and then the basin name.
    Object[] params = new Object[1];
    params[0] = basin.getName();

    if (initialDeficitGrid.length() == 0)
    {
      ErrorProcessor.notifyError(42520, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++err;
    }
    else
    {
      // The grid found here is cached in the field, so the getters reuse it during the run without
      // looking it up again.
      if (initialDeficitData == null) initialDeficitData = DataCache.getGridManager().getGrid(initialDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
      if (initialDeficitData == null)
      {
        Object[] gridParams = new Object[2];
        gridParams[0] = initialDeficitGrid;
        gridParams[1] = basin.getName();
        ErrorProcessor.notifyError(42538, gridParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++err;
      }
      else
      {
        if (!initialDeficitData.verify(true))
        {
          Object[] gridParams = new Object[2];
          gridParams[0] = initialDeficitGrid;
          gridParams[1] = basin.getName();
          ErrorProcessor.notifyError(42534, gridParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++err;
        }
      }
    }

    if (maximumDeficitGrid.length() == 0)
    {
      ErrorProcessor.notifyError(42521, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++err;
    }
    else
    {
      if (maximumDeficitData == null) maximumDeficitData = DataCache.getGridManager().getGrid(maximumDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
      if (maximumDeficitData == null)
      {
        Object[] gridParams = new Object[2];
        gridParams[0] = maximumDeficitGrid;
        gridParams[1] = basin.getName();
        ErrorProcessor.notifyError(42539, gridParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++err;
      }
      else
      {
        if (!maximumDeficitData.verify(true))
        {
          Object[] gridParams = new Object[2];
          gridParams[0] = maximumDeficitGrid;
          gridParams[1] = basin.getName();
          ErrorProcessor.notifyError(42535, gridParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++err;
        }
      }
    }

    if (constantRateGrid.length() == 0)
    {
      ErrorProcessor.notifyError(42522, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++err;
    }
    else
    {
      if (constantRateData == null) constantRateData = DataCache.getGridManager().getGrid(constantRateGrid, hms.model.data.ParameterType2.percolationRate);
      if (constantRateData == null)
      {
        Object[] gridParams = new Object[2];
        gridParams[0] = constantRateGrid;
        gridParams[1] = basin.getName();
        ErrorProcessor.notifyError(42540, gridParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++err;
      }
      else
      {
        if (!constantRateData.verify(true))
        {
          Object[] gridParams = new Object[2];
          gridParams[0] = constantRateGrid;
          gridParams[1] = basin.getName();
          ErrorProcessor.notifyError(42536, gridParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++err;
        }
      }
    }

    if (imperviousAreaGrid.length() == 0)
    {
      ErrorProcessor.notifyError(42523, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++err;
    }
    else
    {
      if (imperviousAreaData == null) imperviousAreaData = DataCache.getGridManager().getGrid(imperviousAreaGrid, hms.model.data.ParameterType2.percentImpervious);
      if (imperviousAreaData == null)
      {
        Object[] gridParams = new Object[2];
        gridParams[0] = imperviousAreaGrid;
        gridParams[1] = basin.getName();
        ErrorProcessor.notifyError(42541, gridParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++err;
      }
      else
      {
        if (!imperviousAreaData.verify(true))
        {
          Object[] gridParams = new Object[2];
          gridParams[0] = imperviousAreaGrid;
          gridParams[1] = basin.getName();
          ErrorProcessor.notifyError(42537, gridParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          ++err;
        }
      }
    }

    // The scale checks run even when grid checks have already failed, so a single call reports
    // every problem at once.
    if (!initialScale.isSet())
    {
      ErrorProcessor.notifyError(42526, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++err;
    }
    else
    {
      int rangeCheck = initialScale.checkRange();
      if (rangeCheck != 0)
      {
        ErrorProcessor.notifyError(42527, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++err;
      }
    }

    if (!maximumScale.isSet())
    {
      ErrorProcessor.notifyError(42528, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++err;
    }
    else
    {
      int rangeCheck = maximumScale.checkRange();
      if (rangeCheck != 0)
      {
        ErrorProcessor.notifyError(42529, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++err;
      }
    }

    if (!constantScale.isSet())
    {
      ErrorProcessor.notifyError(42530, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++err;
    }
    else
    {
      int rangeCheck = constantScale.checkRange();
      if (rangeCheck != 0)
      {
        ErrorProcessor.notifyError(42531, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++err;
      }
    }

    if (!imperviousScale.isSet())
    {
      ErrorProcessor.notifyError(42532, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++err;
    }
    else
    {
      int rangeCheck = imperviousScale.checkRange();
      if (rangeCheck != 0)
      {
        ErrorProcessor.notifyError(42533, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++err;
      }
    }

    return err;
  }

  /**
   * Resolves and caches the grid on first use, then returns the cell value in the basin's unit
   * system multiplied by the scale, or by 1.0 when the scale is not set. For example, a scale of
   * 1.5 and a cell value of 2.0 give 3.0. If the grid cannot be found, an error naming the
   * parameter type and grid is posted and the fixed negative value is returned, so callers must
   * check for that value before using the result as a deficit.
   */
  public double getInitialDeficit(int x, int y)
  {
    if (initialDeficitData == null) initialDeficitData = DataCache.getGridManager().getGrid(initialDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
    if (initialDeficitData != null)
    {
      double scale = 1.0;
      if (initialScale.isSet()) scale = initialScale.getHecValue().value();
      return scale * initialDeficitData.getValue(x, y, basin.getUnitSystem());
    }
    else
    {
      Object[] params = new Object[2];
      params[0] = hms.model.data.ParameterType2.moistureDeficit;
      params[1] = initialDeficitGrid;
      ErrorProcessor.notifyError(42525, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -3.4028234663852886E38;
    }
  }

  /**
   * Works like getInitialDeficit, using the maximum-deficit grid and scale.
   */
  public double getMaximumDeficit(int x, int y)
  {
    if (maximumDeficitData == null) maximumDeficitData = DataCache.getGridManager().getGrid(maximumDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
    if (maximumDeficitData != null)
    {
      double scale = 1.0;
      if (maximumScale.isSet()) scale = maximumScale.getHecValue().value();
      return scale * maximumDeficitData.getValue(x, y, basin.getUnitSystem());
    }
    else
    {
      Object[] params = new Object[2];
      params[0] = hms.model.data.ParameterType2.moistureDeficit;
      params[1] = maximumDeficitGrid;
      ErrorProcessor.notifyError(42525, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -3.4028234663852886E38;
    }
  }

  /**
   * Works like getInitialDeficit, using the constant-rate grid and scale.
   */
  public double getConstantRate(int x, int y)
  {
    if (constantRateData == null) constantRateData = DataCache.getGridManager().getGrid(constantRateGrid, hms.model.data.ParameterType2.percolationRate);
    if (constantRateData != null)
    {
      double scale = 1.0;
      if (constantScale.isSet()) scale = constantScale.getHecValue().value();
      return scale * constantRateData.getValue(x, y, basin.getUnitSystem());
    }
    else
    {
      Object[] params = new Object[2];
      params[0] = hms.model.data.ParameterType2.percolationRate;
      params[1] = constantRateGrid;
      ErrorProcessor.notifyError(42525, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -3.4028234663852886E38;
    }
  }

  /**
   * Unlike the other getters, this reads the raw cell value and passes no unit system. When no
   * grid is found, an error is posted only if a name is configured; an empty name returns the
   * fixed negative value without any message.
   */
  public double getImperviousArea(int x, int y)
  {
    if (imperviousAreaData == null) imperviousAreaData = DataCache.getGridManager().getGrid(imperviousAreaGrid, hms.model.data.ParameterType2.percentImpervious);
    if (imperviousAreaData != null)
    {
      double scale = 1.0;
      if (imperviousScale.isSet()) scale = imperviousScale.getHecValue().value();
      return scale * imperviousAreaData.getRawValue(x, y);
    }
    else
    {
      if (imperviousAreaGrid.length() > 0)
      {
        Object[] params = new Object[2];
        params[0] = hms.model.data.ParameterType2.percentImpervious;
        params[1] = imperviousAreaGrid;
        ErrorProcessor.notifyError(42525, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      }
      return -3.4028234663852886E38;
    }
  }

  /**
   * The base class is checked first. After that, the method reports out of date as soon as the
   * given time is earlier than the start time of any configured grid, checking in the order
   * constant rate, initial, maximum, impervious. A name whose grid is not in the cache adds
   * nothing and leaves the result false.
   */
  @Override
  public boolean isOutOfDate(HecTime time, String fPart)
  {
    boolean before = super.isOutOfDate(time, fPart);
    if (before) return before;

    DataItem data = null;
    if (constantRateGrid != null)
    {
      data = DataCache.getGrid(constantRateGrid, hms.model.data.ParameterType2.percolationRate);
      if (data != null)
      {
        before = time.lessThan(data.getStartTime());
      }
      if (before) return before;
    }

    if (initialDeficitGrid != null)
    {
      data = DataCache.getGrid(initialDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
      if (data != null)
      {
        before = time.lessThan(data.getStartTime());
      }
      if (before) return before;
    }

    if (maximumDeficitGrid != null)
    {
      data = DataCache.getGrid(maximumDeficitGrid, hms.model.data.ParameterType2.moistureDeficit);
      if (data != null)
      {
        before = time.lessThan(data.getStartTime());
      }
      if (before) return before;
    }

    if (imperviousAreaGrid != null)
    {
      data = DataCache.getGrid(imperviousAreaGrid, hms.model.data.ParameterType2.percentImpervious);
      if (data != null)
      {
        before = time.lessThan(data.getStartTime());
      }
    }

    return before;
  }

  @Override
  public int computeRetention(boolean preserveState)
  {
    return 0;
  }

  /**
   * Adds one named reference per non-empty grid, tagged with the same parameter type used to look
   * that grid up, after the base class's references.
   */
  @Override
  public void collectReferences(OwnedItemCollection collection)
  {
    super.collectReferences(collection);

    if (constantRateGrid != null && constantRateGrid.length() > 0)
    {
      collection.add(new NamedEntry(collection, constantRateGrid, hms.model.data.ParameterType2.percolationRate));
    }

    if (initialDeficitGrid != null && initialDeficitGrid.length() > 0)
    {
      collection.add(new NamedEntry(collection, initialDeficitGrid, hms.model.data.ParameterType2.moistureDeficit));
    }

    if (maximumDeficitGrid != null && maximumDeficitGrid.length() > 0)
    {
      collection.add(new NamedEntry(collection, maximumDeficitGrid, hms.model.data.ParameterType2.moistureDeficit));
    }

    if (imperviousAreaGrid != null && imperviousAreaGrid.length() > 0)
    {
      collection.add(new NamedEntry(collection, imperviousAreaGrid, hms.model.data.ParameterType2.percentImpervious));
    }
  }

  @Override
  public boolean isComplete()
  {
    return true;
  }

  @Override
  public int compute()
  {
    Object[] params = new Object[1];
    params[0] = basin.getName();
    ErrorProcessor.notifyError(42524, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    return -1;
  }

  /**
   * Allocates the buffer on first use, or whenever windowCount is 0, reading the window count from
   * inputSeries. If there are still no windows it returns -1 and stores nothing. The buffer holds
   * windowCount + 1 values, so 24 windows give slots 0 through 24. Because windowCount is shared
   * by all four buffers, re-reading it here changes the length that getIntervalCount writes for
   * every buffer.
   */
  public int setDeficitValue(double value, int index)
  {
    if (deficitValues == null || windowCount == 0)
    {
      if (deficitValues != null)
      {
        deficitValues = null;
      }
      windowCount = inputSeries.timeWindowNumber();
      if (windowCount == 0) return -1;
      deficitValues = new doubleArrayContainer(windowCount + 1);
    }
    if (index < 0 || index > windowCount + 1) return -1;

    deficitValues.array[index] = value;

    return 0;
  }

  /**
   * Allocates the same way as setDeficitValue, with windowCount + 1 slots. The index is stored
   * without being checked against that size.
   */
  public int setScaleValue(double value, int index)
  {
    if (scaleValues == null || windowCount == 0)
    {
      if (scaleValues != null)
      {
        scaleValues = null;
      }
      windowCount = inputSeries.timeWindowNumber();
      if (windowCount == 0) return -1;
      scaleValues = new doubleArrayContainer(windowCount + 1);
    }

    scaleValues.array[index] = value;

    return 0;

  }

  /**
   * Allocates windowCount slots, one fewer than the deficit buffer, so 24 windows give slots 0
   * through 23. getIntervalCount writes exactly windowCount values from this buffer.
   */
  public int setConstantRateValue(double value, int index)
  {
    if (constantRateValues == null || windowCount == 0)
    {
      if (constantRateValues != null)
      {
        constantRateValues = null;
      }
      windowCount = inputSeries.timeWindowNumber();
      if (windowCount == 0) return -1;
      constantRateValues = new doubleArrayContainer(windowCount);
    }
    if (index < 0 || index > windowCount) return -1;

    constantRateValues.array[index] = value;

    return 0;
  }

  /**
   * Allocates and stores the same way as setConstantRateValue, with windowCount slots.
   */
  public int setImperviousValue(double value, int index)
  {
    if (imperviousValues == null || windowCount == 0)
    {
      if (imperviousValues != null)
      {
        imperviousValues = null;
      }
      windowCount = inputSeries.timeWindowNumber();
      if (windowCount == 0) return -1;
      imperviousValues = new doubleArrayContainer(windowCount);
    }
    if (index < 0 || index > windowCount) return -1;

    imperviousValues.array[index] = value;

    return 0;
  }

  /**
   * Appends copies of the four series to the base class's list, each retyped with its own
   * descriptor code. Retyping the copies leaves the internal series as they are.
   */
  @Override
  public List getTimeSeriesList()
  {
    List series = super.getTimeSeriesList();

    HmsTimeSeries constant = new HmsTimeSeries(constantSeries);
    constant.setType(DataDescriptor.fromCode(48));
    series.add(constant);

    HmsTimeSeries impervious = new HmsTimeSeries(imperviousSeries);
    impervious.setType(DataDescriptor.fromCode(46));
    series.add(impervious);

    HmsTimeSeries deficit = new HmsTimeSeries(instantSeries2);
    deficit.setType(DataDescriptor.fromCode(54));
    series.add(deficit);

    HmsTimeSeries scale = new HmsTimeSeries(ratioSeries);
    scale.setType(DataDescriptor.fromCode(13));
    series.add(scale);

    return series;
  }

  /**
   * All four series share the given B and F parts and take their C parts from ModelSettings. The
   * deficit and scale series are stored as INST-VAL; the impervious and constant-rate series are
   * stored as PER-CUM.
   */
  @Override
  public void setNames(String bPart, String fPart)
  {
    super.setNames(bPart, fPart);

    instantSeries2.setBPart(bPart);
    instantSeries2.setCPart(ModelSettings.getDeficitCPart());
    instantSeries2.setFPart(fPart);
    instantSeries2.setLocalUnitSystem(basin.getUnitSystem());
    instantSeries2.setType("INST-VAL");

    imperviousSeries.setBPart(bPart);
    imperviousSeries.setCPart(ModelSettings.getImperviousCPart());
    imperviousSeries.setFPart(fPart);
    imperviousSeries.setLocalUnitSystem(basin.getUnitSystem());
    imperviousSeries.setType("PER-CUM");

    constantSeries.setBPart(bPart);
    constantSeries.setCPart(ModelSettings.getConstantRateCPart());
    constantSeries.setFPart(fPart);
    constantSeries.setLocalUnitSystem(basin.getUnitSystem());
    constantSeries.setType("PER-CUM");

    ratioSeries.setBPart(bPart);
    ratioSeries.setCPart(ModelSettings.getScaleCPart());
    ratioSeries.setFPart(fPart);
    ratioSeries.setLocalUnitSystem(basin.getUnitSystem());
    ratioSeries.setType("INST-VAL");
  }

  /**
   * The base window is set first, because the impervious and constant-rate series start at the
   * input series' start time, which this call updates. That start time is copied into a new
   * HecTime, so the series do not share the input series' time object. The deficit and scale
   * series start at startTime instead, and all four use the same interval count.
   */
  @Override
  public void setTimeWindow(HecTime startTime, HecTime endTime, int count)
  {
    super.setTimeWindow(startTime, endTime, count);
    HecTime deficitStart = new HecTime(this.inputSeries.startTime());

    instantSeries2.setStartTime(startTime);
    instantSeries2.setEndTime(endTime);
    instantSeries2.setInterval(count);
    instantSeries2.resetArrayTime();

    imperviousSeries.setStartTime(deficitStart);
    imperviousSeries.setEndTime(endTime);
    imperviousSeries.setInterval(count);
    imperviousSeries.resetArrayTime();

    constantSeries.setStartTime(deficitStart);
    constantSeries.setEndTime(endTime);
    constantSeries.setInterval(count);
    constantSeries.resetArrayTime();

    ratioSeries.setStartTime(startTime);
    ratioSeries.setEndTime(endTime);
    ratioSeries.setInterval(count);
    ratioSeries.resetArrayTime();
  }

  /**
   * Rewinds each series' time array after the base class has reset, ready for the next run.
   */
  @Override
  public void resetSeries()
  {
    super.resetSeries();

    instantSeries2.resetArrayTime();
    imperviousSeries.resetArrayTime();
    constantSeries.resetArrayTime();
    ratioSeries.resetArrayTime();
  }

  /**
   * Writes each non-null buffer to its series, then releases it so the next run allocates a fresh
   * buffer. Each write happens only if every earlier write returned 0, and the base class's
   * getIntervalCount runs only once all four have succeeded. When an earlier write fails, the
   * later buffers stay allocated and are reused by the next set call.
   */
  @Override
  public int getIntervalCount()
  {
    int err = 0;

    if (deficitValues != null)
    {
      instantSeries2.setLocalUnitSystem(basin.getUnitSystem());

      // For the deficit, impervious and constant-rate buffers, the values are converted with
      // HecDataConversion and labelled IN unless the unit system is 2; in unit system 2 they are
      // written unchanged and labelled MM.
      if (basin.getUnitSystem() != 2)
      {
        HecDataConversion.convertDoubleUnits(deficitValues.array, windowCount + 1, 101, 201);
        instantSeries2.setUnits("IN");
      }
      else
      {
        instantSeries2.setUnits("MM");
      }

      instantSeries2.setStoreDoubles(true);
      // The deficit buffer is written with windowCount + 1 values, matching the size
      // setDeficitValue allocates.
      err = instantSeries2.write(deficitValues.array, windowCount + 1, true);
      deficitValues = null;
    }

    if (err == 0 && imperviousValues != null)
    {
      imperviousSeries.setLocalUnitSystem(basin.getUnitSystem());
      if (basin.getUnitSystem() != 2)
      {
        HecDataConversion.convertDoubleUnits(imperviousValues.array, windowCount, 101, 201);
        imperviousSeries.setUnits("IN");
      }
      else
      {
        imperviousSeries.setUnits("MM");
      }

      imperviousSeries.setStoreDoubles(true);
      err = imperviousSeries.write(imperviousValues.array, windowCount, true);
      imperviousValues = null;
    }

    if (err == 0 && constantRateValues != null)
    {
      constantSeries.setLocalUnitSystem(basin.getUnitSystem());
      if (basin.getUnitSystem() != 2)
      {
        HecDataConversion.convertDoubleUnits(constantRateValues.array, windowCount, 101, 201);
        constantSeries.setUnits("IN");
      }
      else
      {
        constantSeries.setUnits("MM");
      }

      constantSeries.setStoreDoubles(true);
      err = constantSeries.write(constantRateValues.array, windowCount, true);
      constantRateValues = null;
    }

    if (err == 0 && scaleValues != null)
    {
      ratioSeries.setLocalUnitSystem(basin.getUnitSystem());
      if (basin.getUnitSystem() != 2)
      {
        ratioSeries.setUnits("MM/MM");
      }
      else
      {
        ratioSeries.setUnits("IN/IN");
      }

      ratioSeries.setStoreDoubles(true);
      // The scale buffer is also written with windowCount + 1 values, matching the size
      // setScaleValue allocates. No unit conversion is applied to these values.
      err = ratioSeries.write(scaleValues.array, windowCount + 1, true);
      scaleValues = null;
    }


    if (err == 0) err = super.getIntervalCount();

    return err;
  }

  @Override
  public int setCumulativeProperties(List records)
  {
    return -1;
  }

  /**
   * Generic listeners are notified first through the base class. The listener list is then copied
   * while holding its lock, so callbacks can run without the lock and without being affected by
   * listeners added or removed during delivery.
   */
  private void notifyConstantRateChanged()
  {
    notifyListeners();

    List listeners = null;
    synchronized (this.listeners)
    {
      listeners = new ArrayList<>(this.listeners);
    }

    Iterator iter = listeners.iterator();
    // A ClassCastException skips any registered listener that is not a GriddedDeficitObserver, so only
    // loss-specific handlers receive the grid name. The rest of the list still gets notified.
    while (iter.hasNext()) try
    {
      ((GriddedDeficitObserver) iter.next()).onConstantRateChanged(constantRateGrid);
    } catch (ClassCastException e) {}
  }

  /**
   * Copies the listener list the same way as notifyConstantRateChanged. Each
   * GriddedDeficitObserver receives the new initial-deficit grid name, and any other listener is
   * skipped.
   */
  private void notifyInitialDeficitChanged()
  {
    notifyListeners();

    List listeners = null;
    synchronized (this.listeners)
    {
      listeners = new ArrayList<>(this.listeners);
    }

    Iterator iter = listeners.iterator();
    while (iter.hasNext()) try
    {
      ((GriddedDeficitObserver) iter.next()).onInitialDeficitChanged(initialDeficitGrid);
    } catch (ClassCastException e) {}
  }

  /**
   * Copies the listener list the same way as notifyConstantRateChanged and passes the
   * maximum-deficit grid name to each GriddedDeficitObserver.
   */
  private void notifyMaximumDeficitChanged()
  {
    notifyListeners();

    List listeners = null;
    synchronized (this.listeners)
    {
      listeners = new ArrayList<>(this.listeners);
    }

    Iterator iter = listeners.iterator();
    while (iter.hasNext()) try
    {
      ((GriddedDeficitObserver) iter.next()).onMaximumDeficitChanged(maximumDeficitGrid);
    } catch (ClassCastException e) {}
  }

  /**
   * Copies the listener list the same way as notifyConstantRateChanged and passes the
   * impervious-area grid name to each GriddedDeficitObserver.
   */
  private void notifyImperviousAreaChanged()
  {
    notifyListeners();

    List listeners = null;
    synchronized (this.listeners)
    {
      listeners = new ArrayList<>(this.listeners);
    }

    Iterator iter = listeners.iterator();
    while (iter.hasNext()) try
    {
      ((GriddedDeficitObserver) iter.next()).onImperviousAreaChanged(imperviousAreaGrid);
    } catch (ClassCastException e) {}
  }

  /**
   * A single copy of the scale is made and shared by all observers, so none of them can change the
   * stored scale through the value it receives.
   */
  private void notifyConstantScaleChanged()
  {
    notifyListeners();

    List listeners = null;
    synchronized (this.listeners)
    {
      listeners = new ArrayList<>(this.listeners);
    }

    ParamValue scale = new ParamValue(constantScale);
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) try
    {
      ((GriddedDeficitObserver) iter.next()).onConstantScaleChanged(scale);
    } catch (ClassCastException e) {}
  }

  /**
   * Sends a copy of the initial-deficit scale to each GriddedDeficitObserver, following the same
   * pattern as notifyConstantScaleChanged.
   */
  private void notifyInitialScaleChanged()
  {
    notifyListeners();

    List listeners = null;
    synchronized (this.listeners)
    {
      listeners = new ArrayList<>(this.listeners);
    }

    ParamValue scale = new ParamValue(initialScale);
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) try
    {
      ((GriddedDeficitObserver) iter.next()).onInitialScaleChanged(scale);
    } catch (ClassCastException e) {}
  }

  /**
   * Sends a copy of the maximum-deficit scale to each GriddedDeficitObserver, following the same
   * pattern as notifyConstantScaleChanged.
   */
  private void notifyMaximumScaleChanged()
  {
    notifyListeners();

    List listeners = null;
    synchronized (this.listeners)
    {
      listeners = new ArrayList<>(this.listeners);
    }

    ParamValue scale = new ParamValue(maximumScale);
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) try
    {
      ((GriddedDeficitObserver) iter.next()).onMaximumScaleChanged(scale);
    } catch (ClassCastException e) {}
  }

  /**
   * Sends a copy of the impervious-area scale to each GriddedDeficitObserver, following the same
   * pattern as notifyConstantScaleChanged.
   */
  private void notifyImperviousScaleChanged()
  {
    notifyListeners();

    List listeners = null;
    synchronized (this.listeners)
    {
      listeners = new ArrayList<>(this.listeners);
    }

    ParamValue scale = new ParamValue(imperviousScale);
    Iterator iter = listeners.iterator();
    while (iter.hasNext()) try
    {
      ((GriddedDeficitObserver) iter.next()).onImperviousScaleChanged(scale);
    } catch (ClassCastException e) {}
  }
}
