package hms.gui.basin2;

/**
 * Puts the soil moisture accounting editor's column headers in the given unit system.
 */
final class RowUpdateTask implements Runnable {
   final SmaParameterDialog dialog;
   private final int unitSystem;

   RowUpdateTask(SmaParameterDialog dialog, int unitSystem) {
      this.dialog = dialog;
      this.unitSystem = unitSystem;
   }

   @Override
   public void run() {
      if (dialog.closed) return;
      dialog.table.setColumnNames((String[])dialog.getColumnNames(unitSystem));
      dialog.repaint();
   }
}
