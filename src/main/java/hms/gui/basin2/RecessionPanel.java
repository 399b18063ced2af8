package hms.gui.basin2;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.GreenAmptInfiltration;
import hms.model.basin.loss.LossMethod2;

/**
 * Table editor for the Smith Parlange loss. Columns: 0 subbasin (or plane), 1 initial water
 * content, 2 residual water content, 3 saturated water content, 4 bubbling pressure, 5 pore size
 * distribution, 6 saturated hydraulic conductivity, 7 impervious percent, 8 temperature gage, 9
 * beta zero. Beta zero is used only with a temperature gage, so it can be edited only then.
 */
public class RecessionPanel extends MethodTableEditor implements TableModelListener {

   public RecessionPanel(ModelManager manager, List elements) {
      super(manager, elements, "Global_SmithParlange_Title");
   }

   @Override
   public int getMode() {
      return 2;
   }

   @Override
   public LossMethod2 getLossModel() {
      return LossMethod2.SMITH_PARLANGE;
   }

   @Override
   public void showFrame() {
      SwingUtilities.invokeLater(new TableBuilder(this, this));
   }

   @Override
   protected void onSelect(int unitSystem) {
      SwingUtilities.invokeLater(new ValueTableRefresher(this, unitSystem));
   }

   /** A new plane layout of a kinematic wave subbasin is shown after its transform changed. */
   @Override
   protected void onDischargeChanged(Subbasin2 subbasin) {
      super.onDischargeChanged(subbasin);
      SwingUtilities.invokeLater(new RecessionPanelUpdater(this));
   }

   @Override
   protected void refreshTable() {
      super.refreshTable();
      beforeRefresh();
   }

   private static String noGage() {
      return Messages.getMessage("Global_SmithParlange_TableNoName");
   }

   /**
    * Plane 2 rows can be edited only while the second plane covers part of the subbasin, and beta
    * zero only in rows with a temperature gage.
    */
   @Override
   protected void beforeRefresh() {
      EditableTableModel2 model = (EditableTableModel2)table.getModel();
      TableCells.setPlaneRowsEditable(basin, model);
      for (int row = 0; row < model.getRowCount(); row++) {
         if (TableCells.nameOf(model.getValueAt(row, 8), noGage()).length() < 1) {
            model.setCellEditable(false, row, 9);
         }
      }
   }

   /** Choosing a temperature gage unlocks beta zero in that row; choosing none locks it. */
   @Override
   public void tableChanged(TableModelEvent e) {
      if (suspended || e.getType() != TableModelEvent.UPDATE || e.getColumn() != 8 || e.getFirstRow() < 0) return;
      EditableTableModel2 model = (EditableTableModel2)table.getModel();
      int row = e.getFirstRow();
      model.setCellEditable(TableCells.nameOf(model.getValueAt(row, 8), noGage()).length() > 0, row, 9);
   }

   /**
    * Writes each row into the Smith Parlange loss of its subbasin, or of its plane. A failing value
    * does not stop the other rows; the result is false when any failed.
    */
   @Override
   public boolean save(boolean refresh) {
      return TableCells.saveRows(this, refresh, i -> {
         GreenAmptInfiltration loss = (GreenAmptInfiltration)TableCells.lossOfRow(basin, (String)table.getValueAt(i, 0), LossMethod2.SMITH_PARLANGE);
         if (loss == null) return 0;
         int errors = loss.setInitialContent((String)table.getValueAt(i, 1));
         errors += loss.setResidualContent((String)table.getValueAt(i, 2));
         errors += loss.setSaturatedContent((String)table.getValueAt(i, 3));
         errors += loss.setBubblingPressure((String)table.getValueAt(i, 4));
         errors += loss.setPoreDistribution((String)table.getValueAt(i, 5));
         errors += loss.setSaturatedConductivity((String)table.getValueAt(i, 6));
         errors += loss.setStateName((String)table.getValueAt(i, 7));
         String gage = TableCells.nameOf(table.getValueAt(i, 8), noGage());
         loss.setTemperatureGage(gage);
         if (gage.length() > 0) errors += loss.setBetaZero((String)table.getValueAt(i, 9));
         return errors;
      });
   }

   Object[] getColNames(int unitSystem) {
      String units = basin.getUnitSystem() == 1 ? "_En" : "_SI";
      return new String[] {Messages.getMessage("Global_SmithParlange_Subbasin"), Messages.getMessage("Global_SmithParlange_Initial"),
         Messages.getMessage("Global_SmithParlange_Residual"), Messages.getMessage("Global_SmithParlange_Saturated"),
         Messages.getMessage("Global_SmithParlange_Bubbling" + units), Messages.getMessage("Global_SmithParlange_Pore"),
         Messages.getMessage("Global_SmithParlange_Conductivity" + units), Messages.getMessage("Global_SmithParlange_Impervious"),
         Messages.getMessage("Global_SmithParlange_Gage"), Messages.getMessage("Global_SmithParlange_BetaZero")};
   }

   /** One row per subbasin, and one per plane of a kinematic wave subbasin. */
   @Override
   protected Object[][] getRows() {
      List list = filtered ? basin.getSubbasinsByLoss(elements, LossMethod2.SMITH_PARLANGE) : basin.getSubbasinsByLoss(LossMethod2.SMITH_PARLANGE);
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      List keys = new Vector();
      List losses = new Vector();
      TableCells.addLossRows(list, LossMethod2.SMITH_PARLANGE, keys, losses);
      Object[][] rows = new Object[keys.size()][];
      for (int i = 0; i < rows.length; i++) {
         GreenAmptInfiltration loss = (GreenAmptInfiltration)losses.get(i);
         String gage = TableCells.name(loss.getTemperatureGage(), noGage());
         rows[i] = new Object[] {keys.get(i), TableCells.text(loss.getInitialContent()), TableCells.text(loss.getResidualContent()),
            TableCells.text(loss.getSaturatedContent()), TableCells.text(loss.getBubblingPressure()), TableCells.text(loss.getPoreDistribution()),
            TableCells.text(loss.getSaturatedConductivity()), TableCells.text(loss.getState()), gage,
            gage.compareTo(noGage()) == 0 ? new String() : TableCells.text(loss.getBetaZero())};
      }
      return rows;
   }
}
