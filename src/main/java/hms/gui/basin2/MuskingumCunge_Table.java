package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.MuskingumRoute;

/**
 * Table editor for reaches routed by Muskingum: reach name, K, X and the number of subreaches.
 */
public class MuskingumCunge_Table extends AbstractSwitchTable {

   public MuskingumCunge_Table(ModelManager manager, List elements) {
      super(manager, elements);
      setTitle(Messages.getMessage("Global_Muskingum_Title").concat(" [" + basin.getName() + "] "));
   }

   @Override
   public int getMode() {
      return 1;
   }

   @Override
   public RouteType getModelType() {
      return RouteType.MUSKINGUM;
   }

   @Override
   public void showFrame() {
      SwingUtilities.invokeLater(new TableSetupTask(this, this));
   }

   /**
    * Writes K, X and the subreach count of each row into its reach. A failing value does not stop
    * the other rows; the result is false when any failed.
    */
   @Override
   public boolean save(boolean refresh) {
      return TableCells.saveRows(this, refresh, i -> {
         SedimentReach reach = (SedimentReach)basin.getElement((String)table.getValueAt(i, 0));
         MuskingumRoute route = (MuskingumRoute)reach.getRoutingMethod();
         int errors = route.setMuskingumK((String)table.getValueAt(i, 1));
         errors += route.setMuskingumX((String)table.getValueAt(i, 2));
         errors += route.setMuskingumSteps(String.valueOf(table.getValueAt(i, 3)));
         return errors;
      });
   }

   @Override
   protected void applyName(String name) {
      if (suspended) return;
      SwingUtilities.invokeLater(new RowRefreshTask(this, name));
   }

   @Override
   protected void onSelect(int unitSystem) {
   }

   Object[] getColumnNames(int unitSystem) {
      return new String[] {Messages.getMessage("Global_Muskingum_Reach"), Messages.getMessage("Global_Muskingum_K"),
         Messages.getMessage("Global_Muskingum_X"), Messages.getMessage("Global_Muskingum_Steps")};
   }

   /** One row per Muskingum reach; the subreach count shows at least 1, as the spinner allows. */
   @Override
   protected Object[][] getRows() {
      List list = filtered ? basin.getReachesByRoute(elements, RouteType.MUSKINGUM) : basin.getReachesByRoute(RouteType.MUSKINGUM);
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      Object[][] rows = new Object[list.size()][4];
      for (int i = 0; i < rows.length; i++) {
         SedimentReach reach = (SedimentReach)list.get(i);
         MuskingumRoute route = (MuskingumRoute)reach.getRoutingMethod();
         rows[i][0] = reach.getName();
         rows[i][1] = TableCells.text(route.getMuskingumK());
         rows[i][2] = TableCells.text(route.getMuskingumX());
         int steps = route.getMuskingumSteps().isSet() ? route.getMuskingumSteps().getIntValue() : 1;
         rows[i][3] = new Integer(Math.max(steps, 1));
      }
      return rows;
   }
}
