/*
 * Registers with the target on construction and unregisters on detach; a repeated detach meets a
 * null target and the caught exception makes it a no-op; the callbacks are empty hooks.
 */
package hms.model.precip;

import hms.ParamValue;

public class ObservableListener
{

  protected GroupMember target;

  public ObservableListener(GroupMember aTarget)
  {
    target = aTarget;
    target.addListener(this);
  }

  public void detach()
  {
    try
    {
      target.removeListener(this);
      target = null;
    }
    catch (NullPointerException ex){}
  }

  public void onChange(hms.model.data.Angle a, hms.model.data.Angle b)
  {}

  public void onStorageChanged(ParamValue aValue)
  {}

  public void onStorageReset(ParamValue aValue)
  {}
}
