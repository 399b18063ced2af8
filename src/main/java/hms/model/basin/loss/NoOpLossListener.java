/*
 * Ignores name, curve-number and initial-abstraction change callbacks, which ScsLoss2 sends to
 * listeners of this type.
 */
package hms.model.basin.loss;

import hms.ParamValue;

public class NoOpLossListener extends LossHandler
{
  public NoOpLossListener(ScsLoss2 model)
  {
    super(model);
  }

  public void onNameChanged(String name)
  {
  }

  public void onCurveChanged(ParamValue value)
  {
  }

  public void onInitialAbstractionChanged(ParamValue value)
  {
  }
}
