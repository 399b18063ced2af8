package hms.model.optimization;

import hec.heclib.util.HecTime;

import hms.model.ModelComponent;

/**
 * A model-base class for components who have a time window which can be set.
 */
public class TimedElement extends ModelComponent {
  public TimedElement(ControlModel model) {
    super(model);
  }

  @Override
  public void detach() {
    super.detach();
  }

  /**
   * No-ops here; subclasses with a real time window override them.
   */
  public void setStartTime(HecTime start) {}
  public void setEndTime(HecTime end) {}
  public void setInterval(int interval) {}
}
