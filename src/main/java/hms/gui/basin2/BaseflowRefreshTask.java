package hms.gui.basin2;

/**
 * Queued reload of the editor table after a subbasin's baseflow method changed, done as
 * DischargeRefreshTask does it.
 */
final class BaseflowRefreshTask extends DischargeRefreshTask {
   BaseflowRefreshTask(BasinTableEditor owner) {
      super(owner);
   }
}
