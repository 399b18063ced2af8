package hms.gui.basin2;

/**
 * Shows a subbasin's soil moisture accounting values again in its rows (one a plane for a
 * kinematic wave subbasin) after they changed.
 */
final class GraphViewListener implements Runnable {
   final SmaParameterDialog dialog;
   private final String name;

   GraphViewListener(SmaParameterDialog dialog, String name) {
      this.dialog = dialog;
      this.name = name;
   }

   @Override
   public void run() {
      TableCells.reloadRows(dialog, name);
   }
}
