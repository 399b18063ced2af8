/*
 * Forwards each GageManager notification to a callback with the same arguments: gageAdded to
 * addItem, gageRemoved to removeItem, gageRenamed to addNamedItem, and the three time-window
 * events to setWindow, setRange and clearRange. Every such callback is empty here, so a subclass
 * overrides only the ones it needs, and reload defers entirely to GageWatcher.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

/**
 * EventDataSet is a model component that responds to
 * changes in gages.
 *
 */
public class EventDataSet extends GageWatcher {

  public EventDataSet(GageManager owner) {
    super(owner);
  }


  public void reload() {
    super.reload();
  }


  public void addItem(Gage gage) {
  }


  public void removeItem(Gage gage) {
  }


  public void addNamedItem(String name, Gage gage) {
  }


  /**
   * timeWindowsChanged passes the view times as start and end and the series times as start2 and
   * end2.
   */
  public void setWindow(Gage gage, HecTime start, HecTime end, HecTime start2,
                        HecTime end2) {
  }


  public void setRange(Gage gage, HecTime start, HecTime end) {
  }


  public void clearRange(Gage gage, HecTime start, HecTime end) {
  }


  /** The GageManager's notifications, answered by the callbacks above. */
  public void gageAdded(Gage gage) { addItem(gage); }
  public void gageRemoved(Gage gage) { removeItem(gage); }
  /**
   * The old name, not the gage's current one, arrives as the name argument.
   */
  public void gageRenamed(String oldName, Gage gage) { addNamedItem(oldName, gage); }
  public void timeWindowsChanged(Gage gage, HecTime viewStart, HecTime viewEnd, HecTime seriesStart, HecTime seriesEnd) { setWindow(gage, viewStart, viewEnd, seriesStart, seriesEnd); }
  public void timeWindowChanged(Gage gage, HecTime start, HecTime end) { setRange(gage, start, end); }
  public void timeWindowCleared(Gage gage, HecTime start, HecTime end) { clearRange(gage, start, end); }
}
