/*
 * Edits the build-up and wash-off sediment parameters of subbasins in a ten-column table. getRows
 * reads each subbasin's StreetSolidsWashOffModel into text cells, and save writes each cell back
 * through its setter and sums the failures. The column order in getRows, buildHeaders and save
 * must agree. Showing the table, relabelling it for a unit system and reloading one row are queued
 * on the Swing event thread through task classes. Row reloads are skipped while the editor is
 * suspended.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.sediment.StreetSolidsWashOffModel;

/**
 * Table editor for the build-up and wash-off sediment method. Columns: 0 subbasin, 1 initial
 * time, 2 half build-up time, 3 maximum solids, 4 curb density, 5 sweeping portion, 6 sweeping
 * efficiency, 7 sweep interval, 8 wash-off coefficient, 9 concentration exponent.
 */
public class RecessionDialogBase extends MethodTableEditor {

   public RecessionDialogBase(ModelManager manager, List elements) {
      super(manager, elements, "Global_BuildUpWashOff_Title");
   }

   @Override
   public int getMode() {
      return 5;
   }

   @Override
   public SedimentMethod2 getSedimentModel() {
      // Names the sediment method served; the loss, transform and baseflow methods stay
      // unspecified, as MethodTableEditor sets them.
      return SedimentMethod2.BUILD_UP_WASH_OFF;
   }

   @Override
   public void showFrame() {
      SwingUtilities.invokeLater(new RecessionTableSetup(this, this));
   }

   @Override
   protected void onSelect(int unitSystem) {
      SwingUtilities.invokeLater(new RowsRefresher(this, unitSystem));
   }

   @Override
   protected void onRowSelected(String name) {
      if (suspended) return;
      // A sediment-specific task replaces the RowReloadTask that MethodTableEditor would queue.
      SwingUtilities.invokeLater(new SedimentRowUpdater(this, name));
   }

   /**
    * Writes each row into its subbasin's build-up and wash-off parameters. A failing value does
    * not stop the other rows; the result is false when any failed.
    */
   @Override
   public boolean save(boolean refresh) {
      return TableCells.saveRows(this, refresh, i -> {
         // Each row's name in column 0 finds its subbasin, and that subbasin's erosion model must
         // be the build-up and wash-off model for the cast to hold.
         Subbasin2 subbasin = (Subbasin2)basin.getElement((String)table.getValueAt(i, 0));
         StreetSolidsWashOffModel sediment = (StreetSolidsWashOffModel)subbasin.getErosion();
         // Each setter returns a count of failures that is added to the row total; if the half
         // time and the sweep interval both fail, the row reports 2.
         int errors = sediment.setInitialTime((String)table.getValueAt(i, 1));
         errors += sediment.setHalfBuildUpTime((String)table.getValueAt(i, 2));
         errors += sediment.setMaxSolidsBuildUp((String)table.getValueAt(i, 3));
         errors += sediment.setCurbDensity((String)table.getValueAt(i, 4));
         errors += sediment.setSweepingPortion((String)table.getValueAt(i, 5));
         errors += sediment.setSweepingEfficiency((String)table.getValueAt(i, 6));
         errors += sediment.setSweepInterval((String)table.getValueAt(i, 7));
         errors += sediment.setWashOffCoefficient((String)table.getValueAt(i, 8));
         errors += sediment.setConcentrationExponent((String)table.getValueAt(i, 9));
         return errors;
      });
   }

   Object[] buildHeaders(int unitSystem) {
      // The suffix follows the basin's unit system, 1 giving the _En keys. Only maximum solids and
      // curb density carry it.
      String units = basin.getUnitSystem() == 1 ? "_En" : "_SI";
      return new String[] {Messages.getMessage("Global_BuildUpWashOff_Subbasin"), Messages.getMessage("Global_BuildUpWashOff_InitialTime"),
         Messages.getMessage("Global_BuildUpWashOff_HalfTime"), Messages.getMessage("Global_BuildUpWashOff_MaxSolids" + units),
         Messages.getMessage("Global_BuildUpWashOff_CurbDensity" + units), Messages.getMessage("Global_BuildUpWashOff_SweepPortion"),
         Messages.getMessage("Global_BuildUpWashOff_SweepEfficiency"), Messages.getMessage("Global_BuildUpWashOff_SweepInterval"),
         Messages.getMessage("Global_BuildUpWashOff_WashOffCoefficient"), Messages.getMessage("Global_BuildUpWashOff_Exponent")};
   }

   /** The column headers, for the tasks that relabel the table. */
   static Object[] getColumnNames(RecessionDialogBase dialog, int unitSystem) {
      // Lets the queued tasks get the headers without calling the instance method directly.
      return dialog.buildHeaders(unitSystem);
   }

   @Override
   protected Object[][] getRows() {
      // When filtered, only the elements this editor was opened with are searched; otherwise the
      // whole basin is.
      List list = filtered ? basin.getSubbasinsBySediment(elements, SedimentMethod2.BUILD_UP_WASH_OFF)
         : basin.getSubbasinsBySediment(SedimentMethod2.BUILD_UP_WASH_OFF);
      // With no matching subbasin the result is null rather than an empty array.
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      // Each row is built below with exactly ten cells, in header order.
      Object[][] rows = new Object[list.size()][];
      for (int i = 0; i < rows.length; i++) {
         Subbasin2 subbasin = (Subbasin2)list.get(i);
         StreetSolidsWashOffModel sediment = (StreetSolidsWashOffModel)subbasin.getErosion();
         rows[i] = new Object[] {subbasin.getName(), TableCells.text(sediment.getInitialTime()), TableCells.text(sediment.getHalfBuildUpTime()),
            TableCells.text(sediment.getMaxSolidsBuildUp()), TableCells.text(sediment.getCurbDensity()),
            TableCells.text(sediment.getSweepingPortion()), TableCells.text(sediment.getSweepingEfficiency()),
            TableCells.text(sediment.getSweepInterval()), TableCells.text(sediment.getWashOffCoefficient()),
            TableCells.text(sediment.getConcentrationExponent())};
      }
      return rows;
   }
}
