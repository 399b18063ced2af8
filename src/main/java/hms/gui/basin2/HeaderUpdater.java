package hms.gui.basin2;

/**
 * Updates the column headers of the table of an <code>ConstantBaseflowDialog</code>.
 */
final class HeaderUpdater implements Runnable {
   /**
    * The dialog whose headers are updated.
    */
   final ConstantBaseflowDialog dialog;
   
   /**
    * The code of the unit system to show the headers in.
    */
   private final int unitSystem;

   /**
    * Creates a new <code>HeaderUpdater</code> for the given 
    * <code>ConstantBaseflowDialog</code>.
    * @param dialog the dialog to modify.
    * @param unitSystem the unit system to reflect.
    */
   HeaderUpdater(ConstantBaseflowDialog dialog, int unitSystem) {
      this.dialog = dialog;
      this.unitSystem = unitSystem;
   }

   @Override
   public void run() {
      // The dialog may be closed before this runs; its table is then left untouched.
      if (dialog.closed) return;
      Object[] colnames = dialog.columnHeaders(unitSystem);
      // The cast holds because columnHeaders builds a String array.
      dialog.table.setColumnNames((String[]) colnames);
      dialog.repaint();
   }
}
