/*
 * Edits the gridded soil moisture accounting of subbasins, one row per subbasin sorted by
 * ElementComparator, mixing initial storage text with grid names. getRows and save both reach each
 * subbasin's SoilElement through setLossRate1Method, so they read and write the same object.
 * getRows gives every grid cell noGrid's label as its fallback, and save passes that same label to
 * TableCells.nameOf through grid. Of the eighteen columns, only the five initial storage columns
 * (1, 3, 6, 10 and 14) add to the error count; grid names are set without a count. Table building
 * and row reloads are queued on the Swing event thread.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.SoilElement;

/**
 * Table editor for the gridded soil moisture accounting loss. Columns: 0 subbasin; canopy initial
 * storage (1) and grid (2); surface initial storage (3) and grid (4); infiltration rate grid (5);
 * soil initial storage (6), capacity (7), tension zone (8) and percolation (9) grids; the same for
 * the two groundwater layers, initial storage, capacity, percolation and storage coefficient grids
 * (10 to 13 and 14 to 17).
 */
public class GriddedSmaDialog extends MethodTableEditor {

   public GriddedSmaDialog(ModelManager manager, List elements) {
      super(manager, elements, "Global_GriddedSMA_Title");
   }

   @Override
   public int getMode() {
      return 2;
   }

   @Override
   public LossMethod2 getLossModel() {
      return LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT;
   }

   @Override
   public void showFrame() {
      // The setup task builds and shows the table later, on the Swing event thread.
      SwingUtilities.invokeLater(new TableSetupTask4(this, this));
   }

   /**
    * This is empty: getColumnNames does not use unitSystem, so the headers stay the same after a
    * unit change.
    */
   @Override
   protected void onSelect(int unitSystem) {
   }

   @Override
   protected void onRowSelected(String name) {
      // While suspended is set, a row selection queues no reload.
      if (suspended) return;
      SwingUtilities.invokeLater(new GriddedSmaRowUpdater(this, name));
   }

   /**
    * The same label is the fallback text in getRows and the second argument that grid passes to
    * TableCells.nameOf, so building and saving agree on it.
    */
   private static String noGrid() {
      return Messages.getMessage("Global_GriddedSMA_TableNoName");
   }

   private static String grid(Object cell) {
      return TableCells.nameOf(cell, noGrid());
   }

   /**
    * Writes the storages and grid names of each row into its subbasin's gridded soil moisture
    * accounting. A failing value does not stop the other rows; the result is false when any failed.
    */
   @Override
   public boolean save(boolean refresh) {
      return TableCells.saveRows(this, refresh, i -> {
         Subbasin2 subbasin = (Subbasin2)basin.getElement((String)table.getValueAt(i, 0));
         // This is the same call getRows uses, and its result is taken as the subbasin's
         // SoilElement.
         SoilElement soil = (SoilElement)subbasin.setLossRate1Method(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT);
         // The return values of indexOfSoilMethod and indexOfGroundwaterMethod count toward
         // errors, but the grid name setters beside them add nothing.
         int errors = soil.indexOfSoilMethod((String)table.getValueAt(i, 1));
         soil.setSoilMethodName(grid(table.getValueAt(i, 2)));
         errors += soil.indexOfGroundwaterMethod((String)table.getValueAt(i, 3));
         soil.setGroundwaterMethodName(grid(table.getValueAt(i, 4)));
         soil.setInfiltrationRateGrid(grid(table.getValueAt(i, 5)));
         // Each layer has one counted initial percent followed by grid names that are stored
         // uncounted.
         errors += soil.setInitialSoilStoragePercent((String)table.getValueAt(i, 6));
         soil.setSoilCapacityGrid(grid(table.getValueAt(i, 7)));
         soil.setTensionZoneCapacityGrid(grid(table.getValueAt(i, 8)));
         soil.setSoilPercolationRateGrid(grid(table.getValueAt(i, 9)));
         errors += soil.setInitialGw1StoragePercent((String)table.getValueAt(i, 10));
         soil.setGroundwaterCapacityGrid1(grid(table.getValueAt(i, 11)));
         soil.setGroundwaterPercolationRateGrid1(grid(table.getValueAt(i, 12)));
         soil.setGroundwaterStorageCoefficientGrid1(grid(table.getValueAt(i, 13)));
         errors += soil.setInitialGw2StoragePercent((String)table.getValueAt(i, 14));
         soil.setGroundwaterCapacityGrid2(grid(table.getValueAt(i, 15)));
         soil.setGroundwaterPercolationRateGrid2(grid(table.getValueAt(i, 16)));
         soil.setGroundwaterStorageCoefficientGrid2(grid(table.getValueAt(i, 17)));
         return errors;
      });
   }

   Object[] getColumnNames(int unitSystem) {
      // The keys follow column order, and each header is Global_GriddedSMA_ plus its key. Example:
      // key 0 gives Global_GriddedSMA_Subbasin.
      String[] keys = {"Subbasin", "InitialCanopy", "CanopyGrid", "InitialSurface", "SurfaceGrid", "InfiltrationGrid",
         "InitialSoil", "SoilGrid", "TensionGrid", "SoilPercolationGrid", "InitialGW1", "GW1Grid", "GW1PercolationGrid",
         "GW1CoefficientGrid", "InitialGW2", "GW2Grid", "GW2PercolationGrid", "GW2CoefficientGrid"};
      String[] names = new String[keys.length];
      for (int i = 0; i < keys.length; i++) names[i] = Messages.getMessage("Global_GriddedSMA_" + keys[i]);
      return names;
   }

   @Override
   protected Object[][] getRows() {
      // With filtered set, only the chosen elements are searched; otherwise every subbasin in the
      // basin with this loss is searched.
      List list = filtered ? basin.getSubbasinsByLoss(elements, LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)
         : basin.getSubbasinsByLoss(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT);
      // A null or empty list yields null rather than an empty array.
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      Object[][] rows = new Object[list.size()][];
      for (int i = 0; i < rows.length; i++) {
         Subbasin2 subbasin = (Subbasin2)list.get(i);
         SoilElement soil = (SoilElement)subbasin.setLossRate1Method(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT);
         // The storage cells come from getInitialSoilStorage, getInitialGroundwaterStorage and the
         // three copy methods, in column order. Each grid cell gets noGrid's label as its
         // fallback.
         rows[i] = new Object[] {subbasin.getName(),
            TableCells.text(soil.getInitialSoilStorage()), TableCells.name(soil.getSoilMethodName(), noGrid()),
            TableCells.text(soil.getInitialGroundwaterStorage()), TableCells.name(soil.getGroundwaterMethodName(), noGrid()),
            TableCells.name(soil.getInfiltrationRateGrid(), noGrid()),
            TableCells.text(soil.copySoilStorage()), TableCells.name(soil.getSoilCapacityGrid(), noGrid()),
            TableCells.name(soil.getTensionZoneCapacityGrid(), noGrid()), TableCells.name(soil.getSoilPercolationRateGrid(), noGrid()),
            TableCells.text(soil.copyGw1Storage()), TableCells.name(soil.getGroundwaterCapacityGrid1(), noGrid()),
            TableCells.name(soil.getGroundwaterPercolationRateGrid1(), noGrid()), TableCells.name(soil.getGroundwaterStorageCoefficientGrid1(), noGrid()),
            TableCells.text(soil.copyGw2Storage()), TableCells.name(soil.getGroundwaterCapacityGrid2(), noGrid()),
            TableCells.name(soil.getGroundwaterPercolationRateGrid2(), noGrid()), TableCells.name(soil.getGroundwaterStorageCoefficientGrid2(), noGrid())};
      }
      return rows;
   }
}
