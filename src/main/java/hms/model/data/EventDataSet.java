package hms.model.data;

import hec.heclib.util.HecTime;
import hms.model.ModelComponent;

/**
 * EventDataSet is a model component that responds to
 * changes in gages.
 *
 */
public class EventDataSet extends ModelComponent {

  public EventDataSet(GageManager owner) {
    super(owner);
  }


  /**
   * Adds nothing to the inherited reload.
   */
  public void reload() {
    super.reload();
  }


  /**
   * These gage callbacks store nothing and change nothing.
   */
  public void addItem(Gage gage) {
  }


  public void removeItem(Gage gage) {
  }


  public void addNamedItem(String name, Gage gage) {
  }


  public void setWindow(Gage gage, HecTime start, HecTime end, HecTime start2,
                        HecTime end2) {
  }


  public void setRange(Gage gage, HecTime start, HecTime end) {
  }


  public void clearRange(Gage gage, HecTime start, HecTime end) {
  }

}
