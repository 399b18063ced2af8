package hms.gui.basin2;

/**
 * Queued reload of the editor table after a subbasin's loss method changed, done as
 * DischargeRefreshTask does it.
 */
final class LossRefreshTask extends DischargeRefreshTask {
   LossRefreshTask(BasinTableEditor owner) {
      super(owner);
   }
}
