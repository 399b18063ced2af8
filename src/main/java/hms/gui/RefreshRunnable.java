/*
 * When run, calls openRateResult on the owner of the given DeferredUpdateListener.
 */
package hms.gui;

final class RefreshRunnable implements Runnable
{
  RefreshRunnable(DeferredUpdateListener deferredupdatelistener)
  {
    owner = deferredupdatelistener;
  }

  @Override
  public void run()
  {
    owner.owner.openRateResult();
  }

  final DeferredUpdateListener owner; 
}
