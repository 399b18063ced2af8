package hms.gui.basin2;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.GreenAmptLoss;
import hms.model.basin.loss.LossMethod2;

/**
 * Table editor for the Green and Ampt loss. Columns: 0 subbasin (or plane), 1 initial loss, 2
 * moisture deficit, 3 wetting front suction, 4 hydraulic conductivity, 5 impervious percent.
 */
public class GrainScaleBase extends MethodTableEditor {

   public GrainScaleBase(ModelManager manager, List elements) {
      super(manager, elements, "Global_GreenAmpt_Title");
   }

   @Override
   public int getMode() {
      return 2;
   }

   @Override
   public LossMethod2 getLossModel() {
      return LossMethod2.GREEN_AND_AMPT;
   }

   @Override
   public void showFrame() {
      SwingUtilities.invokeLater(new GrainScaleTableSetupTask(this, this));
   }

   @Override
   protected void onSelect(int unitSystem) {
      SwingUtilities.invokeLater(new CachePanelLayout(this, unitSystem));
   }

   @Override
   protected void onRowSelected(String name) {
      if (suspended) return;
      SwingUtilities.invokeLater(new SubbasinRowRefresher(this, name));
   }

   /** A new plane layout of a kinematic wave subbasin is shown after its transform changed. */
   @Override
   protected void onDischargeChanged(Subbasin2 subbasin) {
      super.onDischargeChanged(subbasin);
      SwingUtilities.invokeLater(new GrainScaleRefreshTableTask(this));
   }

   /** Plane 2 rows can be edited only while the second plane covers part of the subbasin. */
   @Override
   protected void beforeRefresh() {
      TableCells.setPlaneRowsEditable(basin, (EditableTableModel2)table.getModel());
   }

   /** The table is set up and reloaded through here, so the plane rows' locks follow each time. */
   @Override
   protected void refreshTable() {
      super.refreshTable();
      beforeRefresh();
   }

   /**
    * Writes each row into the Green and Ampt loss of its subbasin, or of its plane. A failing value
    * does not stop the other rows; the result is false when any failed.
    */
   @Override
   public boolean save(boolean refresh) {
      return TableCells.saveRows(this, refresh, i -> {
         GreenAmptLoss loss = (GreenAmptLoss)TableCells.lossOfRow(basin, (String)table.getValueAt(i, 0), LossMethod2.GREEN_AND_AMPT);
         if (loss == null) return 0;
         int errors = loss.setInitialLoss((String)table.getValueAt(i, 1));
         errors += loss.setMoistureDeficit((String)table.getValueAt(i, 2));
         errors += loss.setWettingFrontSuction((String)table.getValueAt(i, 3));
         errors += loss.setHydraulicConductivity((String)table.getValueAt(i, 4));
         errors += loss.setStateName((String)table.getValueAt(i, 5));
         return errors;
      });
   }

   Object[] cachePanelColumnNames(int unitSystem) {
      String units = unitSystem == 1 ? "_En" : "_SI";
      return new String[] {Messages.getMessage("Global_GreenAmpt_Subbasin"), Messages.getMessage("Global_GreenAmpt_Initial" + units),
         Messages.getMessage("Global_GreenAmpt_Deficit"), Messages.getMessage("Global_GreenAmpt_Suction" + units),
         Messages.getMessage("Global_GreenAmpt_Conductivity" + units), Messages.getMessage("Global_GreenAmpt_Impervious")};
   }

   /** One row per subbasin, and one per plane of a kinematic wave subbasin. */
   @Override
   protected Object[][] getRows() {
      List list = filtered ? basin.getSubbasinsByLoss(elements, LossMethod2.GREEN_AND_AMPT) : basin.getSubbasinsByLoss(LossMethod2.GREEN_AND_AMPT);
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      List keys = new Vector();
      List losses = new Vector();
      TableCells.addLossRows(list, LossMethod2.GREEN_AND_AMPT, keys, losses);
      Object[][] rows = new Object[keys.size()][];
      for (int i = 0; i < rows.length; i++) {
         GreenAmptLoss loss = (GreenAmptLoss)losses.get(i);
         rows[i] = new Object[] {keys.get(i), TableCells.text(loss.getInitialLoss()), TableCells.text(loss.getMoistureDeficit()),
            TableCells.text(loss.getWettingFrontSuction()), TableCells.text(loss.getHydraulicConductivity()), TableCells.text(loss.getState())};
      }
      return rows;
   }
}
