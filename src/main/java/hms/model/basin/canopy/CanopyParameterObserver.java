package hms.model.basin.canopy;

import hms.ParamValue;

/**
 * Observer for canopy parameter changes
 */
public class CanopyParameterObserver extends CanopyObserver {

  /**
   * Called with the initial storage parameter
   *
   * @param newValue New parameter value
   */
  public void onStart(ParamValue newValue) {
    // not used
  }

  /**
   * Called with the second parameter value
   *
   * @param newValue New parameter value
   */
  public void onEnd(ParamValue newValue) {
    // not used
  }
}
