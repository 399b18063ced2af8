/*
 * A storm observer that, when the index precipitation or the storm size changes, makes the target
 * subbasin fire a link-added event for the parent gage weight.
 */
package hms.model.precip;

import hms.ParamValue;

class SeriesListener extends StormObserver
{

  private CompositeSubbasin target;
  final CompositeSubbasin owner;

  public SeriesListener(CompositeSubbasin owner, CompositeSubbasin target, GageWeight parent) {
    super(parent);
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void detach()
  {
    super.detach();
    // After detach the target is null, so a later event would throw NullPointerException.
    target = null;
  }


  @Override
  public void onIndexPrecipitationChanged(ParamValue oSeries) 
  {
    target.fireLinkAdded(parent);
  }


  @Override
  public void onStormSizeChanged(ParamValue storm)
  {
    target.fireLinkAdded(parent);
  }

}
