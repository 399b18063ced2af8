/*
 * Relays each add, update or property-change event from the observed data item to the listeners of
 * the DeficitConstantLoss given as model, until detach drops that model.
 */
package hms.model.basin.loss;

import hms.model.data.DataItem;
import hms.model.data.Observer2;

class ErosionMethod extends Observer2
{
  private DeficitConstantLoss model;
  final DeficitConstantLoss owner;

  @Override
  public void detach()
  {
    super.detach();
    // Releases the model after the base detach; the three event handlers call into it, so relaying
    // ends here.
    this.model = null;
  }

  public ErosionMethod(DeficitConstantLoss erosionDeficitModel, DeficitConstantLoss model, DataItem item)
  {
    super(item);
    this.owner = erosionDeficitModel;
    this.model = model;
  }

  @Override
  public void onAdded(String name)
  {
    this.model.notifyListeners();
  }

  @Override
  public void onUpdated(String name)
  {
    this.model.notifyListeners();
  }

  @Override
  public void onPropertyChanged(String name, String value)
  {
    this.model.notifyListeners();
  }
}
