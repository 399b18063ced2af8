package hms.model.basin.transform;

import hms.ParamValue;

/** An observer of an S-graph transform that ignores label and value changes.
 */
public class ScsTransform extends Observer2 {

  /**
   * Registers with the given S-graph transform through Observer2. The label and value callbacks
   * below do nothing.
   */
  public ScsTransform(SGraphTransform sgp) {
    super(sgp);
  }

  /** Sets the name of the parameter.
   * @param name New label to be set
   */
  public void setLabel(String name) {
  }
  
  /** Sets the parameter's values
   *  @param  values    The new values for the parameter.
   */
  public void setValues(ParamValue values) {
  }
}
