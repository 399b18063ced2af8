/*
 * Gives an optimization run lazy access to the basin, meteorologic (the reach fields) and control
 * components its Run names, along with their last-modified times. For the project's current run
 * the ModelManager's open components are shared. Otherwise private copies are loaded from the
 * project files, and only those are disposed or released here. Comparing the times with the run's
 * last executions lets isAvailable and isReadyAt judge whether stored results are current without
 * a full load. ElementListeners get notices through snapshots of the listener list, and a
 * RunListener calls checkChanged when the run names other components.
 */
package hms.model.optimization;

import hec.heclib.util.HecTime;

import hms.model.ModelManager;
import hms.model.data.ModelSettings;
import hms.model.precip.BasinModel;
import hms.util.HmsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ElementSet {
  private ModelManager model;
  private Run settings;
  private ControlModel storage;
  private BasinModel reach;
  private hms.model.basin.BasinModel basin;
  private HecTime basinTime = null;
  private HecTime controlTime = null;
  private HecTime reachTime = null;
  private boolean resolving = false;
  private ComponentListener2 linker;
  private RunListener follower;
  /**
   * Guarded by synchronized blocks on itself. Every notification loops over a copy, so a listener
   * can add or remove listeners from inside its callback.
   */
  private Vector listeners;

  public ElementSet(ModelManager model, Run run) {
    this.model = model;
    settings = run;
    if (this.model != null) {
      // Only made with a non-null ModelManager; detach checks for null before detaching it.
      linker = new ComponentListener2(this,this,this.model);
    }
    listeners = new Vector();
    // the run names another basin, meteorologic model or control: the loaded ones no longer hold
    follower = new RunListener(run) {
      public void onReachChanged(String basinName) { checkChanged(); }
      public void onMetChanged(String metName) { checkChanged(); }
      public void onRunNameChanged(String controlName) { checkChanged(); }
    };
  }

  /**
   * Private component copies are disposed or released, while the project's own open components are
   * left to the ModelManager. Then the run listener and every element listener are detached.
   */
  public void detach() {
    if (basin != null) {
      if (basin != model.getBasinModel()) basin.dispose();
    }
    basin = null;

    if (reach != null) {
      if (reach != model.getDataSet()) reach.dispose();
    }
    reach = null;

    if (storage != null) {
      if (storage != model.getControlModel()) storage.release();
    }
    storage = null;

    if (linker != null) {
      linker.detach();
      linker = null;
    }
    follower.detach();

    if (listeners != null && listeners.size() > 0) {
      synchronized(listeners) {
        // Each ElementListener.detach calls removeListener on this set, which changes the Vector,
        // so the loop walks a copy. The monitor is reentrant, so those nested synchronized calls
        // from this thread don't block.
        ArrayList list = new ArrayList(listeners);
        for (Iterator i = list.iterator(); i.hasNext(); ) {
          ElementListener l = (ElementListener)(i.next());
          l.detach();
        }
        listeners.clear();
      }
    }
  }

  public String onFinished() {
    return settings.getDssRunPath();
  }

  public String getBasinName() { return settings.getBasin(); }

  public String getControlName() { return settings.getControl(); }

  public String getReachName() { return settings.getPrecip(); }

  public hms.model.basin.BasinModel getBasinElement() {
    // A null basin makes resolve reload all three components, not just the basin. The result is
    // still null when the project has no basin of the run's name.
    if (basin == null) resolve();
    return basin;
  }

  /**
   * Reports only what is loaded now; unlike getBasinElement, it never triggers resolve.
   */
  public boolean hasBasinElement() {
    boolean hasIt = false;
    if (basin != null) hasIt = true;
    return hasIt;
  }

  public ControlModel getControlElement() {
    if (storage == null) resolve();
    return storage;
  }

  public boolean hasControlElement() {
    boolean hasIt = false;
    if (storage != null) hasIt = true;
    return hasIt;
  }

  public hms.model.precip.BasinModel getReachElement() {
    if (reach == null) resolve();
    return reach;
  }

  public boolean hasReachElement() {
    boolean hasIt = false;
    if (reach != null) hasIt = true;
    return hasIt;
  }

  public String getRunId() { return settings.getName(); }

  public Run getSettings() { return settings; }

  public String getName() { return settings.getName(); }

  public String getLogFile() { return settings.getLogFile(); }

  /** The control specifications of the run, which hold its time window. */
  public ControlModel getTimeWindow() { return getControlElement(); }

  public HecTime getBasinTime() {
    // Cached after the first success. Without a loaded basin, the time is read from the file at
    // the project entry's path without loading the model. It stays null when the project has no
    // entry of that name, so the next call tries again.
    if (basinTime == null) {
      if (basin != null) {
        basinTime = basin.getLastModified();
      }
      else {
        ModelEntry r = model.getBasin(settings.getBasin());
        if (r != null) {
          basinTime = hms.model.basin.BasinModel.readLastModified(
              HmsUtil.resolvePath(ModelSettings.getProjectDirectory(),r.getPath()));
        }
      }
    }
    return basinTime;
  }

  public HecTime getControlTime() {
    if (controlTime == null) {
      if (storage != null) {
        controlTime = storage.getTime();
      }
      else {
        // Unlike the basin and meteorologic times, a missing control is loaded in full, which also
        // sets storage and controlTime.
        loadControl();
      }
    }
    return controlTime;
  }

  public HecTime getReachTime() {
    if (reachTime == null) {
      if (reach != null) {
        reachTime = reach.getLastModified();
      } else {
        ModelEntry r = model.getMet(settings.getPrecip());
        if (r != null) {
          reachTime = hms.model.precip.BasinModel.readLastModified(
              HmsUtil.resolvePath(ModelSettings.getProjectDirectory(),r.getPath()));
        }
      }
    }
    return reachTime;
  }


  /**
   * Each component's last-modified time is kept before its reference is dropped, so the time
   * getters keep answering without a reload. A component is disposed only if it isn't the
   * project's open one.
   */
  protected void clearElements() {
     if (basin != null) {
       basinTime = new HecTime(basin.getLastModified());
       if (basin != model.getBasinModel()) basin.dispose();
     }
     basin = null;

     if (reach != null) {
       reachTime = new HecTime(reach.getLastModified());
       if (reach != model.getDataSet()) reach.dispose();
     }
     reach = null;

     if (storage != null) {
       controlTime = new HecTime(storage.getTime());
       if (storage != model.getControlModel()) storage.release();
     }
     storage = null;

    notifyRefresh();
  }


  /**
   * If this run is the project's current run (names compared with the project's name matcher), the
   * project opens the named control unless it already has it, and that shared instance is used.
   */
  private void loadControl() {
    String c = settings.getControl();
    ControlModel ctrl = null;
    if (model.getSettings() != null &&
        ModelSettings.getNameMatcher().equals(settings.getName(), model.getSettings().getName())) {
      if (model.getControlModel() == null ||
          !ModelSettings.getNameMatcher().equals(model.getControlModel().getName(),c)) {
        model.openControl(c);
      }
      ctrl = model.getControlModel();
    }
    // Reached when the run isn't the current one, or the project's control is missing or has
    // another name. A private copy is then loaded from the file, with its listeners off and its
    // dirty flag cleared.
    if (ctrl == null || !ModelSettings.getNameMatcher().equals(c,ctrl.getName())) {
      ctrl = null;
      ModelEntry r = model.getControl(c);
      if (r != null) {
        ctrl = ControlModel.load(
            HmsUtil.resolvePath(ModelSettings.getProjectDirectory(),r.getPath()));
        if (ctrl != null) {
          ctrl.setListenersEnabled(false);
          ctrl.setDirty(false);
        }
      }
    }
    // Null when the project lists no control of that name or the load gives none; controlTime is
    // set to match, null included.
    storage = ctrl;
    if (storage != null) {
      controlTime = storage.getTime();
    }
    else
      controlTime = null;
  }

  /**
   * Makes the same choice as loadControl for the meteorologic model. The current run shares the
   * project's open one; otherwise a private copy is loaded, suspended and marked as needing no
   * compute.
   */
  private void loadReach() {
    String r = settings.getPrecip();
    BasinModel model2 = null;
    if (model.getSettings() != null &&
        ModelSettings.getNameMatcher().equals(settings.getName(), model.getSettings().getName())) {
      if (model.getDataSet() == null ||
          !ModelSettings.getNameMatcher().equals(model.getDataSet().getName(),r)) {
        model.openMetModel(r);
      }
      model2 = model.getDataSet();
    }
    if (model2 == null || !ModelSettings.getNameMatcher().equals(r, model2.getName())) {
      model2 = null;
      ModelEntry r2 = model.getMet(r);
      if (r2 != null) {
        model2 = hms.model.precip.BasinModel.load(
            HmsUtil.resolvePath(ModelSettings.getProjectDirectory(),r2.getPath()), model, true);
        if (model2 != null) {
          model2.suspend();
          model2.setNeedsCompute(false);
          // as the project's own open leaves it: read from its file, it has no changes to save
          model2.setModified(false);
        }
      }
    }
    reach = model2;
    if (reach != null) {
      reachTime = reach.getLastModified();
    }
    else
      reachTime = null;
  }

  /**
   * Makes the same choice for the basin. A private copy is loaded with the project directory and
   * the ModelManager's context, and its touched and dirty flags are cleared.
   */
  private void loadBasin() {
    String b = settings.getBasin();
    hms.model.basin.BasinModel basin2 = null;
    if (model.getSettings() != null &&
        ModelSettings.getNameMatcher().equals(settings.getName(), model.getSettings().getName())) {
      if (model.getBasinModel() == null ||
          !ModelSettings.getNameMatcher().equals(model.getBasinModel().getName(),b)) {
        model.openBasin(b);
      }
      basin2 = model.getBasinModel();
    }
    if (basin2 == null || !ModelSettings.getNameMatcher().equals(b,basin2.getName())) {
      basin2 = null;
      ModelEntry r = model.getBasin(b);
      if (r != null) {
        basin2 = hms.model.basin.BasinModel.loadBasin(
            HmsUtil.resolvePath(ModelSettings.getProjectDirectory(),r.getPath()), ModelSettings.getProjectDirectory(), model.getContext(), true);
        if (basin2 != null) {
          basin2.setTouched(false);
          basin2.setDirtyFlag(false);
        }
      }
    }
    basin = basin2;
    if (basin != null) {
      basinTime = basin.getLastModified();
    }
    else
      basinTime = null;
  }

  /**
   * Needs the loads done first. The basin gets the meteorologic model (null if none was found),
   * and both get descriptions from the run's DSS path.
   */
  private void linkElements() {
    if (reach != null) {
      reach.setDescriptionOf(settings.getDssRunPath());
    }
    if (basin != null) {
      basin.setMeteorologicModel(reach);
      basin.setChildrenDescription(settings.getDssRunPath());
    }
  }

  /**
   * Copies the control's start, end and interval onto each loaded component; with no control
   * nothing changes.
   */
  private void syncParameters() {
    if (storage != null && reach != null) {
      reach.setTimeWindow(storage.getStartTime(),storage.getEndTime(),storage.getInterval());
    }
    if (storage != null && basin != null && storage != null) {
      basin.setTimeWindow(storage.getStartTime(),storage.getEndTime(),storage.getInterval());
    }
  }


  /**
   * Loads and links the control, meteorologic and basin components of the run.
   * Components not newer than the last execution are marked clean.
   */
  private boolean resolve() {
    resolving = true;
    // Private copies from an earlier resolve are freed before the fields are overwritten; shared
    // ones are only replaced.
    if (basin != null && basin != model.getBasinModel()) basin.dispose();
    if (reach != null && reach != model.getDataSet()) reach.dispose();
    if (storage != null && storage != model.getControlModel()) storage.release();
    // All three loads must come before linkElements, which needs the meteorologic model and basin,
    // and syncParameters, which reads the control's window.
    loadControl();
    loadReach();
    loadBasin();
    linkElements();
    syncParameters();

    boolean result = false;
    if (basin != null && reach != null && storage != null) {
      result = true;
    }
    resolving = false;

    // Runs only when all three were found. Meteorologic results still hold if the control and
    // meteorologic times are both no later than the precip last execution. With that execution at
    // 12:00 and both edited at 11:00, the control's dirty flag and the model's compute flag are
    // cleared; a control edited at 12:05 leaves them set. The basin test also checks the basin's
    // time against the basin last execution.
    if (result) {
      if (storage.getTime().lessThanEqualTo(settings.getPrecipLastExecution()) &&
        reach.getLastModified().lessThanEqualTo(settings.getPrecipLastExecution())) {
      storage.setDirty(false);
      reach.setNeedsCompute(false);
    }

      if (storage.getTime().lessThanEqualTo(settings.getBasinLastExecution()) &&
        reach.getLastModified().lessThanEqualTo(settings.getBasinLastExecution()) &&
        basin.getLastModified().lessThanEqualTo(settings.getBasinLastExecution())) {
      storage.setDirty(false);
      basin.setDirtyFlag(false);
    }
    }
    return result;
  }


  public HecTime getBeginTime() {
    return new HecTime(settings.getBasinLastExecution());
  }

  /**
   * Returns true when stored results can be reused. It gives false while the run's listeners are
   * enabled, while a loaded component has pending changes or a modified basin, or when any time is
   * later than the matching last execution. A null settings gives true.
   */
  public boolean isAvailable() {
    boolean result = true;
    if (settings != null) {
      if (settings.isListenersEnabled()) result = false;
      else if (storage != null && storage.hasPendingChanges()) result = false;
      else if (reach != null && reach.hasPendingChanges()) result = false;
      // a basin's edits are in its elements (touched) until they are saved, as a compute saves them
      else if (basin != null && basin.isModified()) result = false;
      // Check that results are newer than all input components
      if (result) {
        // The meteorologic stage is judged against the precip last execution. Loaded components
        // give their times directly; otherwise the cached times are used.
        HecTime t = new HecTime(settings.getPrecipLastExecution());
        HecTime test = null;
        HecTime test2 = null;
        if (storage != null && reach != null) {
          test = storage.getTime();
          test2 = reach.getLastModified();
          if (test.greaterThan(t) || test2.greaterThan(t)) {
            result = false;
          }
        }
        else {
          // These calls fill the time fields; getControlTime may load the control in full.
          getControlTime();
          getReachTime();
          // a model the project no longer has gives no time: the results can't be judged current
          if (controlTime == null || reachTime == null || controlTime.greaterThan(t) || reachTime.greaterThan(t)) {
            result = false;
          }
        }
      }
      if (result) {
        // The basin stage works the same way against the basin last execution, with the basin time
        // added. A basin saved at 12:10 after a 12:00 execution gives false.
        HecTime t = new HecTime(settings.getBasinLastExecution());
        HecTime test = null;
        HecTime test2 = null;
        HecTime test3 = null;
        if (storage != null && reach != null && basin != null) {
          test = storage.getTime();
          test2 = reach.getLastModified();
          test3 = basin.getLastModified();
          if (test.greaterThan(t) ||
              test2.greaterThan(t) ||
              test3.greaterThan(t)) {
            result = false;
          }
        }
        else {
          getControlTime();
          getReachTime();
          getBasinTime();
          if (controlTime == null || reachTime == null || basinTime == null || controlTime.greaterThan(t) ||
              reachTime.greaterThan(t) ||
              basinTime.greaterThan(t)) {
            result = false;
          }
        }
      }
    }
    return result;
  }

  /**
   * Also checks the caller's time. With both last executions at 12:00, a computeTime of 11:59
   * gives false even when isAvailable is true. computeTime must be non-null whenever isAvailable
   * is true.
   */
  public boolean isReadyAt(HecTime computeTime) {
    boolean availability = isAvailable();
    if (availability) {
      if (computeTime.lessThan(settings.getBasinLastExecution()) ||
          computeTime.lessThan(settings.getPrecipLastExecution())) {
        availability = false;
      }
    }
    return availability;
  }

  /**
   * When the given run has this set's name, the current components are cleared and the project's
   * open ones adopted. Otherwise, if any held component is one of the project's, all three
   * references are dropped with no dispose or release call. Listeners are refreshed either way.
   */
  protected void changeRun(Run run) {
    if (run != null && ModelSettings.getNameMatcher().equals(run.getName(),settings.getName())) {
      clearElements();
      basin = model.getBasinModel();
      storage = model.getControlModel();
      reach = model.getDataSet();
    }
    else if ((basin != null && basin.equals(model.getBasinModel())) ||
             (storage != null && storage.equals(model.getControlModel())) ||
             (reach != null && reach.equals(model.getDataSet())) ) {
      basin = null;
      storage = null;
      reach = null;
    }
    notifyRefresh();
  }

  /**
   * ElementListener's constructor calls this for a non-null owner.
   */
  public void addListener(ElementListener l) {
    synchronized(listeners) {
      listeners.add(l);
    }
  }
  public void removeListener(ElementListener l) {
    synchronized(listeners) {
      listeners.remove(l);
    }
  }
  /**
   * The snapshot is taken under the lock and the callbacks run outside it, so a listener can
   * detach during onRefresh.
   */
  private void notifyRefresh() {
   List l;
   synchronized(listeners) {
     l = new ArrayList(listeners);
   }
   for (Iterator i = l.iterator(); i.hasNext(); ) {
     ElementListener li = (ElementListener)(i.next());
     li.onRefresh();
   }
 }
  protected void notifyDone() {
   List l;
   synchronized(listeners) {
     l = new ArrayList(listeners);
   }
   for (Iterator i = l.iterator(); i.hasNext(); ) {
     ElementListener li = (ElementListener)(i.next());
     li.onFinished();
   }
 }

  protected void setBasinTime(HecTime t) {
    // A basin that isn't the project's open one is dropped, so the next getBasinElement resolves
    // again. Listeners then get onDataChanged with an empty path.
    if (basin != model.getBasinModel()) basin = null;
    basinTime = new HecTime(t);
    notifyChanged();
  }
  protected void setControlTime(HecTime t) {
    if (storage != model.getControlModel()) storage = null;
    controlTime = new HecTime(t);
    notifyChanged();
  }
  protected void setReachTime(HecTime t) {
    if (reach != model.getDataSet()) reach = null;
    reachTime = new HecTime(t);
    notifyChanged();
  }
  /**
   * Clears the components only when a loaded one no longer matches the name the run now gives;
   * absent ones don't count. Listeners are told in either case. && binds tighter than ||, so each
   * line tests one component.
   */
  protected void checkChanged() {
    if (basin != null && !ModelSettings.getNameMatcher().equals(basin.getName(), settings.getBasin()) ||
        storage != null && !ModelSettings.getNameMatcher().equals(storage.getName(), settings.getControl()) ||
        reach != null && !ModelSettings.getNameMatcher().equals(reach.getName(), settings.getPrecip()) ) {
        clearElements();
    }
    notifyChanged();
  }
  /**
   * Forwarded only when the run has this set's name; other runs are ignored.
   */
  protected void notifyDataChanged(Run run, String path, boolean isLink) {
    if (run != null && ModelSettings.getNameMatcher().equals(run.getName(), settings.getName())) {
      List l;
      synchronized(listeners) {
        l = new ArrayList(listeners);
      }
      for (Iterator i = l.iterator(); i.hasNext(); ) {
        ElementListener li = (ElementListener)(i.next());
        li.onDataChanged(path,isLink);
      }
    }
  }
  /**
   * Sends an empty path with isLinked true, for changes not tied to one data path.
   */
  private void notifyChanged() {
    List l;
    synchronized(listeners) {
      l = new ArrayList(listeners);
    }
    for (Iterator i = l.iterator(); i.hasNext(); ) {
      ElementListener li = (ElementListener)(i.next());
      li.onDataChanged("",true);
    }
  }
}
