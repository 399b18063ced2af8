/*
 * Base class with empty callbacks for changes to a Run. Subclasses override only what they need,
 * as ElementSet does for reach, meteorologic and run-name changes. The constructor registers with
 * the run, so p must be non-null.
 */
package hms.model.optimization;

import hec.heclib.util.HecTime;

public class RunListener {
  protected Run run;

  public RunListener(Run p) {
    run = p;
    run.addListener(this);
  }

  /**
   * A second detach finds run null, and the NullPointerException is swallowed.
   */
  public void detach() {
    try {
      run.removeListener(this);
    run = null;
  } catch (java.lang.NullPointerException npe) {}
  }

  public void onEnabledChanged(boolean val) {}

  public void onBasinChanged(String val) {}
  public void onControlChanged(String val) {}
  public void onStartTimeChanged(HecTime val) {}
  public void onEndTimeChanged(HecTime val) {}

  public void onReachChanged(String val) {}
  public void onMetChanged(String val) {}

  public void onRunNameChanged(String val) {}
  public void onOutputChanged(String val) {}
  public void onGroupChanged(String val) {}
  public void onDescriptionChanged(String val) {}
  public void onValueChanged(double val) {}
  public void onResultChanged(ComputeType gageValue) {}
  public void onStateChanged(boolean val, boolean enabled) {}
  public void onTimeChanged(HecTime val) {}
  public void onSelectionChanged(boolean val) {}
}
