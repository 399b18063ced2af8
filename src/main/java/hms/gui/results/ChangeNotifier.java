package hms.gui.results;

import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelListenerBase;

/** This is a simple class for notifying a target owner when the listener is
 * triggered. */
class ChangeNotifier extends ModelListenerBase
{
  final ListenerOwner owner;
  private ListenerOwner target;

  /** Standard constructor. First parameter is the object that calls this notifier.
   * Second is the object who wants notification. The context is passed to super.
   * @param owner the object that calls this notifier
   * @param target the object who wants notification
   * @param context the HMS context
   */
  public ChangeNotifier(ListenerOwner owner, ListenerOwner target,
      ModelContext context)
  {
    super(context);

    this.owner = owner;
    this.target = target;
  }

  /** Call super class first. Then clear out the target. */
  @Override
  public void release()
  {
    super.release();
    this.target = null;
  }

  /** Notifies the target object when the flag is set.
   * @param modelName the name passed with the notification
   * @param anydata the flag passed with the notification
   */
  @Override
  public void notifyChanged(String modelName, boolean anydata)
  {
    // Notifications without data are ignored.
    if (anydata)
    {
      // After release the target is null, and the resulting NullPointerException is dropped so a
      // late notification does nothing. An exception of that type raised inside refresh is dropped
      // as well.
      try
      {
        target.refresh();
      }
      catch (NullPointerException npe)
      {}
    }
  }
}
