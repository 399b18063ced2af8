package hms.model.basin.canopy;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElementState;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.LossModel;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The base class for canopy types
 */
public abstract class Canopy {

  /**
   * Receives enable and change notifications; clear sets it to null, after which setEnabled and
   * notifyChanged throw NullPointerException.
   */
  protected Subbasin2 owner;

  /**
   * Which of three possible canopy objects this is
   */
  protected int canopyNumber;

  /**
   * Current computation state
   */
  protected double currentValue;

  /**
   * Precipitation given to the last computed step
   */
  protected double limitH;

  /**
   * Value from the last computed step
   */
  protected double limitI;

  /**
   * Deficit given to the last computed step
   */
  protected double limitJ;

  /**
   * Cached internal storage value
   */
  protected double savedValue;

  /**
   * Cached internal storage value from previous step
   */
  protected double prevValue;

  /**
   * Loss method reference
   */
  protected LossModel method = null;

  /**
   * When true, this canopy element is running
   */
  protected boolean enabled;

  /**
   * Frozen flag
   */
  protected boolean frozen;

  /**
   * Data update handler
   */
  CanopyAccumulator2 accumulator;

  /**
   * List of canopy change observers
   */
  protected List series;

  /**
   * When true, observers are not notified of changes
   */
  protected boolean recorded = false;

  /**
   * A new canopy starts disabled, numbered 0 (printed as plain "Canopy") and without observers;
   * accumulator stays null until a subclass creates one.
   */
  public Canopy(Subbasin2 forBasin) {
    owner = forBasin;
    canopyNumber = 0;
    enabled = false;
    series = new ArrayList();
  }

  /**
   * Initialize into a different context, reuse properties
   *
   * @param prototype  Template to copy
   * @param onNewBasin Where it will operate
   */
  public Canopy(Canopy prototype, Subbasin2 onNewBasin) {
    // Only the number and the enabled flag are taken from the prototype; observers are not carried
    // over.
    owner = onNewBasin;
    canopyNumber = prototype.canopyNumber;
    enabled = prototype.enabled;
    series = new ArrayList();
  }

  /**
   * Finish with this canopy and release references
   */
  public void release() {
    // Observers are detached from a copy of the list because detach calls removeObserver, which
    // edits series. Iterating series directly would throw ConcurrentModificationException. The
    // lock is reentrant, so removeObserver does not block here. The final clear empties the list
    // even if a detach swallowed an exception without removing itself.
    if (series != null) {
      if (series.size() > 0) {
        synchronized (series) {
          for (Iterator it = (new ArrayList(series)).iterator(); it.hasNext(); ((CanopyObserver) it.next()).detach()) {
            // empty
          }
          series.clear();
        }
      }
    }
    // Owner and method are released even when there were no observers.
    owner = null;
    method = null;
  }

  /**
   * Check which specific technique is implemented
   *
   * @return Identifier
   */
  public CanopyType getMethod() {
    return CanopyType.UNSPECIFIED;
  }

  /**
   * Remove the passed listener from the internal list
   *
   * @param toRemove Watcher to stop listening to us
   */
  public void removeObserver(CanopyObserver toRemove) {
    // Uses the same lock as clear and notifyChanged.
    synchronized (series) {
      series.remove(toRemove);
    }
  }

  /**
   * Reset for a new run
   */
  public abstract void clearSeries();

  /**
   * Start a new completion step
   */
  public void clearAccumulation() {
    // These delegate to the accumulator the subclass created; calling them before one exists
    // throws NullPointerException.
    accumulator.reset();
  }

  /**
   * Collect values from current step
   *
   * @param newState The current values
   */
  public void addCell(BasinElementState newState) {
    accumulator.accumulateAll(newState);
  }

  /**
   * Compute updates from the last set
   */
  public void endInitialization() {
    accumulator.finish();
  }

  /**
   * Add all data of a step
   *
   * @param newState Objects last step
   */
  public void addInitialCell(BasinElementState newState) {
    accumulator.accumulate(newState);
  }

  /**
   * Save the accumulated values at the specified index
   *
   * @param storeAt Which index to write to
   */
  public void storeWindow(int storeAt) {
    accumulator.store(storeAt);
  }

  /**
   * Set the loss method
   *
   * @param newMethod Basin's current loss method
   */
  public void setMethod(LossModel newMethod) {
    method = newMethod;
  }

  /**
   * Change whether or not this canopy is updating observers
   *
   * @param newVal When true, observers are no longer notified
   */
  protected void setRecorded(boolean newVal) {
    recorded = newVal;
  }

  /**
   * Copy the values from a prototype canopy implementing this type
   *
   * @param source The canopy to duplicate
   */
  public abstract void copyParameters(Canopy source);

  /**
   * Prepare storage for a computation
   *
   * @param steps How many time steps to use
   */
  public abstract void setUnitSystem(int unitSystem);

  /**
   * How much computation space this canopy needs
   *
   * @return Number of steps
   */
  public abstract int checkParameters();

  /**
   * Obtain the time series to save
   *
   * @return A set of series that this storage will generate
   */
  public abstract List getTimeSeriesList();

  /**
   * Load settings from an input file
   *
   * @param records Parsed records to interpret
   */
  public abstract void readSettings(List records);

  /**
   * Read from a prepared list of records that have pairs for each value
   *
   * @param pairs The read commands and values
   * @return Number of problems detected
   */
  public abstract int readProperties(List pairs);

  /**
   * Prepare for a new computation pass
   *
   * @param forSimulation When true, and a reset is requested, restore from storage
   * @return Number of problems
   */
  public abstract int updateStorage(boolean forSimulation);

  /**
   * Compute this step using inputs
   *
   * @param Pn      Previous value for precipitation
   * @param Pnp1    New precipitation value
   * @param deficit Remaining amount for losses
   * @return Number of problems detected
   */
  public abstract int computeStep(double Pn, double Pnp1, double deficit);

  /**
   * Check settings before starting computations
   */
  public abstract void validate();

  /**
   * If this canopy stores results, save them now
   */
  public abstract void writeOutput();

  /**
   * Some implementations require computed settings after validation
   */
  public abstract void storeStep();

  /**
   * Test for underflow for controlled values before each step
   */
  public abstract void checkHeight();

  /**
   * Access for variable setting initial values
   *
   * @return Raw value used when starting
   */
  public abstract double getInitialValue();

  /**
   * Find out what this canopy uses to limit water loss by
   *
   * @return The limiting rate
   */
  public abstract double getLimitRate();

  /**
   * Access loss value for reporting
   *
   * @return The loss value
   */
  public abstract double getLoss();

  /**
   * Return a rate which represents the maximum amount of water that can be lost
   *
   * @param gamma Input rate
   * @return The current rate at which this canopy allows for water to be lost
   */
  public abstract double getRate(double gamma);

  /**
   * Save current value
   */
  public void saveCurrent() {
    // A single slot: a second saveCurrent overwrites the first.
    savedValue = currentValue;
  }

  /**
   * @see Canopy#saveCurrent()
   */
  public void restoreCurrent() {
    currentValue = savedValue;
  }

  /**
   * Remember the current value for the convergence test
   */
  public void savePrevious() {
    prevValue = currentValue;
  }

  /**
   * Test for convergence for optimized routing methods
   *
   * @return True when an update is negligible
   */
  public boolean isStable() {
    // Stable when the change since savePrevious is under 0.001, for example 1.2345 to 1.2350.
    // Before any savePrevious, prevValue is 0.0.
    boolean value = false;
    if (Math.abs(prevValue - currentValue) < 0.001) {
      value = true;
    }
    return value;
  }

  /**
   * Access for precipitation of the last step
   *
   * @return Value from the last computed step
   */
  public double getH() {
    return limitH;
  }

  /**
   * Access for variable for reporting execution
   *
   * @return Value from the last computed step
   */
  public double getI() {
    return limitI;
  }

  /**
   * Access for deficit of the last step
   *
   * @return Value from the last computed step
   */
  public double getJ() {
    return limitJ;
  }

  /**
   * Print additional fields describing this canopy contents to a file
   *
   * @param printTo Writer for the report
   */
  public synchronized int writeParameters(PrintWriter printTo) {
    printTo.println();
    // Only numbers 1 and 2 are labelled; 0 or any other number prints plain "Canopy:".
    if (canopyNumber == 1) {
      printTo.println("     Canopy 1: " + getMethod().toString());
    } else if (canopyNumber == 2) {
      printTo.println("     Canopy 2: " + getMethod().toString());
    } else {
      printTo.println("     Canopy: " + getMethod().toString());
    }
    return 0;
  }

  /**
   * Sets the starting storage of a run; see updateStorage.
   */
  public int computeTimeStep(boolean recompute) {
    return updateStorage(recompute);
  }

  /**
   * Print the values that controlled this canopy for a detailed summary report
   *
   * @param printTo Writer for the report
   * @return Number of problems encountered
   */
  public int writeSummary(PrintWriter printTo) {
    if (canopyNumber == 1) {
      printTo.println("  Canopy 1: " + getMethod().toString());
    } else if (canopyNumber == 2) {
      printTo.println("  Canopy 2: " + getMethod().toString());
    } else {
      printTo.println("  Canopy: " + getMethod().toString());
    }
    return 0;
  }

  /**
   * Add the data this canopy refers to
   *
   * @param collection The collection that receives the references
   */
  public void collectReferences(OwnedItemCollection collection) {
    // not used
  }

  /**
   * Setter for frozen
   *
   * @param newVal New frozen flag
   */
  public void setFrozen(boolean newVal) {
    frozen = newVal;
  }

  /**
   * Specify which of the canopy objects this is
   *
   * @param newNumber First, or Second of a pair
   */
  public void setPosition(int newNumber) {
    canopyNumber = newNumber;
  }

  /**
   * Test whether a canopy object is enabled
   *
   * @return When true, this canopy participates in computations
   */
  public boolean isActive() {
    return enabled;
  }

  /**
   * Set the enabled flag, whether this canopy is running
   *
   * @param newVal True to enable this canopy
   */
  public void setActive(boolean newVal) {
    // An unchanged value returns early, so the owner is notified only on an actual change.
    if (enabled == newVal) {
      return;
    }
    enabled = newVal;
    owner.notifyCanopy2Usage();
  }

  /**
   * Refresh user interfaces when updates occur, used by editor controls
   */
  protected void notifyChanged() {
    // While recorded is true nobody is notified, not even the owner.
    if (recorded) {
      return;
    }
    owner.notifyCanopyChanged();
    // Listeners are copied under the lock and called outside it, so onUpdate may add or remove
    // observers.
    List listeners = null;
    synchronized (series) {
      listeners = new ArrayList(series);
    }
    for (Iterator it = listeners.iterator(); it.hasNext(); ((CanopyObserver) it.next()).onUpdate()) {
      // empty
    }
  }

  /**
   * Needed for multiple canopy solution
   *
   * @return The current value
   */
  public double getCurrentValue() {
    return currentValue;
  }

  /**
   * Ask the owner whether it uses a data set
   *
   * @param startTime Start of the computation
   * @param fullPath  Text that was supposed to indicate a data set
   * @return True when the series specifies a known entity
   */
  public boolean isOutOfDate(HecTime startTime, String fullPath) {
    // startTime is not used; the whole check is left to the owner.
    return owner.usesDataset(fullPath);
  }

  /**
   * Hook to rename a gage this canopy refers to
   *
   * @param oldName      Name of the gage before the change
   * @param category     Category of the gage's series
   * @return Positive when problem found
   */
  public int renameGageReference(String oldName, String newName, SeriesCategory category) {
    // These base versions accept anything and report no problems.
    return 0;
  }

  /**
   * Hook to drop a reference to a gage that is removed
   *
   * @param name         Name of the removed gage
   * @param category     Category of the gage's series
   * @return Positive when problem found
   */
  public int removeGageReference(String name, SeriesCategory category) {
    return 0;
  }

  /**
   * Set the path parts of the output series
   *
   * @param bPart B part of the element
   * @param fPart F part of the run
   */
  public abstract void setNames(String bPart, String fPart);

  /**
   * Set the time window of the output series
   */
  public abstract void setTimeWindow(HecTime start, HecTime end, int interval);

  /**
   * Change the precision or unit setting
   */
  public abstract void setPrecision(int precision);
}
