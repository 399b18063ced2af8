package hms.gui.basin2;

/**
 * Queued reload of the editor table after a subbasin's sediment method changed, done as
 * DischargeRefreshTask does it.
 */
final class SedimentRefreshTask extends DischargeRefreshTask {
   SedimentRefreshTask(BasinTableEditor owner) {
      super(owner);
   }
}
