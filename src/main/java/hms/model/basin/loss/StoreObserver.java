package hms.model.basin.loss;

import hms.model.basin.BasinComponent;
import hms.model.basin.ComponentRegistry;
import hms.model.basin.SoilMoistureUnit;

/**
 * Watches the project's soil moisture units for a soil moisture accounting loss: a change of a unit
 * is relayed to the loss's listeners, since the loss may take its values from it.
 */
class StoreObserver extends BasinComponent
{
  final DeficitConstantLoss3 owner;
  private DeficitConstantLoss3 model;

  public StoreObserver(DeficitConstantLoss3 owner, ComponentRegistry registry, DeficitConstantLoss3 model)
  {
    super(registry);
    this.owner = owner;
    this.model = model;
  }

  public void detach()
  {
    release();
    this.model = null;
  }

  @Override
  public void handleChange(SoilMoistureUnit unit)
  {
    if (this.model != null) {
      this.model.notifyListeners();
    }
  }
}
