package hms.gui.basin2;

/**
 * Sets again which cells of the soil moisture accounting editor can be edited, after a subbasin's
 * loss method changed.
 */
final class SelectionUpdateTask implements Runnable {
   final SmaParameterDialog dialog;

   SelectionUpdateTask(SmaParameterDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void run() {
      if (dialog.closed) return;
      dialog.beforeRefresh();
   }
}
