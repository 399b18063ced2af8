/*
 * Lists the reaches whose channel loss is percolation, one row each with the reach name and its
 * percolation rate, and writes edited rates back. getRows builds the rows, either from the given
 * elements or from the whole basin, and sorts them by element. save reads each row's name, finds
 * that reach's PercolationLoss model and passes it the rate text. A suspended flag stops
 * row-selection updates while save runs. Table building, row refreshes and unit-system changes are
 * posted to the Swing event queue as runnable tasks.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.channelloss.PercolationLoss;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class ChannelLossPercolationFrame extends BasinTablePanel {

   /**
    * ChannelLossPercolationFrame - Use this table panel to edit/view percolation channel loss data for multiple reaches
    * simultaneously.
    */
   public ChannelLossPercolationFrame(ModelManager manager, List elements) {
      super(manager, elements);
      setTitle(Messages.getMessage("Global_ChannelLossPercolation_Title")
            .concat(" [" + basin.getName() + "] "));
   }

   @Override
   public int getMode() {
      return 7;
   }

   @Override
   public ChannelLossType getChannelLossType() {
      return ChannelLossType.PERCOLATION;
   }

   @Override
   public void showFrame() {

      // The frame is passed as both the target and the parent of the table builder, which runs
      // later on the event thread.
      SwingUtilities.invokeLater(new SingleColumnTableBuilder(this, this));               
   }
   
   @Override
   protected void reset() {
      super.reset();
   }

   @Override
   public boolean save(boolean internal) {
      // Ends any active cell edit before the rows are read.
      table.stopEditing(true);
      // While suspended, selectItem ignores selection events, so row refreshes cannot run in the
      // middle of the write loop.
      suspended = true;
      boolean noErrors = true;
      int rowCount = table.getRowCount();
      int result;

      for (int i = 0; i < rowCount; i++) {
         result = 0;
         // Column 0 holds the reach name. The reach is looked up in the basin, and its loss model
         // is cast to PercolationLoss, matching the filter getRows uses.
         String reachName = (String) table.getValueAt(i, 0);

         hms.model.basin.SedimentReach reach =
               (hms.model.basin.SedimentReach) basin
               .getElement(reachName);
         PercolationLoss method = (PercolationLoss) reach.getChannelLossModel();

         // A nonzero result marks an error, but the loop goes on so every row is still written.
         // For example, results 0, 2, 0 give false with all three rates applied.
         result = method.setPercolationRate((String) table.getValueAt(i, 1));
         if (result != 0)
            noErrors = false;

      }

      suspended = false;

      // Only internal checks refresh the table.
      if (internal)
         refreshTable();

      return noErrors;

   }

   @Override
   protected void selectItem(String name) {
      if (suspended)
         return;
      // The row for the named element is refreshed later on the event thread.
      SwingUtilities.invokeLater(new ValueCellUpdater(this, name));
   }

   /**
    * The unitSystem argument is not used, so headers depend only on the basin's unit system.
    */
   Object[] getColumnHeaders(int unitSystem) {
      // The array is a String[] typed as Object[], so only strings may be stored in it.
      Object[] columns = new String[2];
      columns[0] = Messages.getMessage("Global_PercolationChannelLoss_Reach");

      // A unit system of 1 selects the _EN header key; any other value selects the _SI key.
      if (basin.getUnitSystem() == 1) {
         columns[1] = Messages.getMessage("Global_PercolationChannelLoss_PercRate_EN");
      } 
      else {
         columns[1] = Messages.getMessage("Global_PercolationChannelLoss_PercRate_SI");
      }

      return columns;

   }

   @Override
   protected Object[][] getRows() {
      List reaches = null;
      Object[][] tableData = null;
      SedimentReach reach = null;
      PercolationLoss method = null;

      // When filtered, only the reaches among the given elements are listed; otherwise every
      // percolation reach in the basin is listed.
      if (filtered) {

         reaches = basin.getReachesByChannelLoss(
               elements, ChannelLossType.PERCOLATION);
      } 
      else {
         reaches = basin
               .getReachesByChannelLoss(ChannelLossType.PERCOLATION);
      }

      if (reaches == null || reaches.size() < 1)
         return null;

      int sz = reaches.size();
      if (sz < 1)
         return null;

      // Sorting the list in place fixes the row order used below.
      Collections.sort(reaches, new ElementComparator());
      tableData = new Object[sz][3];
      for (int j = 0; j < sz; j++) {
         reach = (SedimentReach) reaches.get(j);
         tableData[j][0] = reach.getName();

         method = (PercolationLoss) reach.getChannelLossModel();
         // A rate without a value is shown as an empty string.
         if (method.getPercolationRate().hasValue())
            tableData[j][1] = method.getPercolationRate().toString();
         else
            tableData[j][1] = new String();


      }

      return tableData;

   }

   @Override
   protected void onSelect(int unitSystem) {

      // A unit change rebuilds the table on the event thread.
      SwingUtilities.invokeLater(new SingleTableRefresher(this, unitSystem));
   }

   /**
    * Static access to the package-private header builder for tasks in this package.
    */
   static Object[] getColumnNames(ChannelLossPercolationFrame frame, int unitSystem) {
      return frame.getColumnHeaders(unitSystem);
   }
   
}
