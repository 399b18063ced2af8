/*
 * Copies one subbasin's street-solids wash-off parameters back into its row of the dialog's table.
 * run() finds the subbasin by name in the dialog's basin and locates the row whose column 0 the
 * ModelSettings name comparator matches. It then writes nine parameters into columns 1 to 9 with
 * one repeated pattern: each parameter's text goes in both the original and the displayed cell, or
 * an empty string when the parameter has no value, and a blank cell is then given the parameter's
 * own text as its displayed value. The table is refreshed only after a row was updated.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.sediment.StreetSolidsWashOffModel;
import hms.model.data.ModelSettings;

/**
 * Holds the dialog and the subbasin name; each run rereads both the element and the table, so it
 * copies the values current when it runs.
 */
final class SedimentRowUpdater implements Runnable {
  final RecessionDialogBase panel;
  private final String basinName;


  SedimentRowUpdater(RecessionDialogBase dialog, String basin) {
    panel = dialog;
    basinName = basin;
  }

  @Override
  public void run() {
    // A run queued before the dialog was closed returns without touching the table.
    if (panel.closed) return;

    // A missing element leaves the table untouched, and an element that is not a Subbasin2 makes
    // the cast throw ClassCastException.
    Subbasin2 basin = (Subbasin2)panel.basin.getElement(basinName);
    if (basin != null) {
      EditableTableModel2 model = (EditableTableModel2)panel.table.getModel();
      int numberOfRows = model.getRowCount();
      int row;

      // find the table row for basinName
      for(row=0;row<numberOfRows;row++){
         String system = (String)model.getValueAt(row,0);
         // The lookup key itself is compared here, whereas BasinRowUpdater2 compares the found
         // element's getName().
         String name = basinName;
         // Rows that do not match are skipped. Past this check, the erosion model is cast to
         // StreetSolidsWashOffModel, which throws ClassCastException for any other erosion method.
         if(ModelSettings.getNameComparator().compare(system,name) != 0)
            continue;
         // we found the row argument, now replace its values with
         // the specified subbasin values
         StreetSolidsWashOffModel streetSolids = (StreetSolidsWashOffModel)basin.getErosion();

         // (row,1) initial time
         if (streetSolids.getInitialTime().hasValue()) {
           model.setOriginalValueAt(streetSolids.getInitialTime().toString(), row, 1);
           model.setValueAt(streetSolids.getInitialTime().toString(), row, 1);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 1);
           model.setValueAt(new java.lang.String(), row, 1);
         }
         if (((String)model.getValueAt(row, 1)).length() < 1) {
           // When the parameter has no value, the cell was just set to an empty string, so this
           // writes the parameter's toString() text as the displayed value while the original
           // stays empty.
           model.setValueAt(streetSolids.getInitialTime().toString(), row, 1);
         }

         // (row,2) half build up time
         if (streetSolids.getHalfBuildUpTime().hasValue()) {
           model.setOriginalValueAt(streetSolids.getHalfBuildUpTime().toString(), row, 2);
           model.setValueAt(streetSolids.getHalfBuildUpTime().toString(), row, 2);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 2);
           model.setValueAt(new java.lang.String(), row, 2);
         }
         // This check fires for any cell shorter than two characters, so a one-character value
         // such as "5" is also rewritten, with the same text.
         if (((String)model.getValueAt(row, 2)).length() < 2) {
           model.setValueAt(streetSolids.getHalfBuildUpTime().toString(), row, 2);
         }

         // (row,3) concentration
         if (streetSolids.getMaxSolidsBuildUp().hasValue()) {
           model.setOriginalValueAt(streetSolids.getMaxSolidsBuildUp().toString(), row, 3);
           model.setValueAt(streetSolids.getMaxSolidsBuildUp().toString(), row, 3);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 3);
           model.setValueAt(new java.lang.String(), row, 3);
         }
         if (((String)model.getValueAt(row, 3)).length() < 1) {
           model.setValueAt(streetSolids.getMaxSolidsBuildUp().toString(), row, 3);
         }

         // (row,4) curb density
         if (streetSolids.getCurbDensity().hasValue()) {
           model.setOriginalValueAt(streetSolids.getCurbDensity().toString(), row, 4);
           model.setValueAt(streetSolids.getCurbDensity().toString(), row, 4);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 4);
           model.setValueAt(new java.lang.String(), row, 4);
         }
         if (((String)model.getValueAt(row, 4)).length() < 1) {
           model.setValueAt(streetSolids.getCurbDensity().toString(), row, 4);
         }

         // (row,5) sweeping portion
         if (streetSolids.getSweepingPortion().hasValue()) {
           model.setOriginalValueAt(streetSolids.getSweepingPortion().toString(), row, 5);
           model.setValueAt(streetSolids.getSweepingPortion().toString(), row, 5);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 5);
           model.setValueAt(new java.lang.String(), row, 5);
         }
         if (((String)model.getValueAt(row, 5)).length() < 1) {
           model.setValueAt(streetSolids.getSweepingPortion().toString(), row, 5);
         }

         // (row,6) sweeping efficiency
         if (streetSolids.getSweepingEfficiency().hasValue()) {
           model.setOriginalValueAt(streetSolids.getSweepingEfficiency().toString(), row, 6);
           model.setValueAt(streetSolids.getSweepingEfficiency().toString(), row, 6);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 6);
           model.setValueAt(new java.lang.String(), row, 6);
         }
         if (((String)model.getValueAt(row, 6)).length() < 1) {
           model.setValueAt(streetSolids.getSweepingEfficiency().toString(), row, 6);
         }

         // (row,7) sweeping interval
         if (streetSolids.getSweepInterval().hasValue()) {
           model.setOriginalValueAt(streetSolids.getSweepInterval().toString(), row, 7);
           model.setValueAt(streetSolids.getSweepInterval().toString(), row, 7);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 7);
           model.setValueAt(new java.lang.String(), row, 7);
         }
         if (((String)model.getValueAt(row, 7)).length() < 1) {
           model.setValueAt(streetSolids.getSweepInterval().toString(), row, 7);
         }

         // (row,8) wash off coefficient
         if (streetSolids.getWashOffCoefficient().hasValue()) {
           model.setOriginalValueAt(streetSolids.getWashOffCoefficient().toString(), row, 8);
           model.setValueAt(streetSolids.getWashOffCoefficient().toString(), row, 8);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 8);
           model.setValueAt(new java.lang.String(), row, 8);
         }
         if (((String)model.getValueAt(row, 8)).length() < 1) {
           model.setValueAt(streetSolids.getWashOffCoefficient().toString(), row, 8);
         }

         // (row,9) wash off exponent
         if (streetSolids.getConcentrationExponent().hasValue()) {
           model.setOriginalValueAt(streetSolids.getConcentrationExponent().toString(), row, 9);
           model.setValueAt(streetSolids.getConcentrationExponent().toString(), row, 9);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 9);
           model.setValueAt(new java.lang.String(), row, 9);
         }
         if (((String)model.getValueAt(row, 9)).length() < 1) {
           model.setValueAt(streetSolids.getConcentrationExponent().toString(), row, 9);
         }

         // row was found and was updated we can finish
         panel.table.refresh();
         return;
      }
    }
  }

}
