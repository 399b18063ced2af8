package hms.model.basin.transform;

import hms.ParamValue;

/** An observer of a unit hydrograph transform that ignores label and value changes.
 */
public class SnyderTransform extends Observer2 {

  /**
   * Registers with the given unit hydrograph transform through Observer2. The label and value
   * callbacks below do nothing.
   */
  public SnyderTransform(UnitHydrographTransform uhp) {
    super(uhp);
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
