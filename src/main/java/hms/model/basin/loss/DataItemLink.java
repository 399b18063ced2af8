package hms.model.basin.loss;

import hms.model.data.DataItem;
import hms.model.data.Observer2;

/**
 * Link from a gridded soil moisture accounting loss to one of its grids: every add, update and
 * property change of the grid is relayed to the loss's listeners.
 */
class DataItemLink extends Observer2
{
  private SoilElement model;
  final SoilElement owner;

  public DataItemLink(SoilElement owner, SoilElement model, DataItem item)
  {
    super(item);
    this.owner = owner;
    this.model = model;
  }

  @Override
  public void detach()
  {
    super.detach();
    this.model = null;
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
