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
import hms.model.basin.loss.ExponentialLoss2;
import hms.model.basin.loss.LossMethod2;

/**
 * Table editor for the exponential loss. Columns: 0 subbasin (or plane), 1 initial range, 2
 * initial coefficient, 3 coefficient ratio, 4 precipitation exponent, 5 impervious percent.
 */
public class LossRateDialog extends MethodTableEditor {

   public LossRateDialog(ModelManager manager, List elements) {
      super(manager, elements, "Global_Exponential_Title");
   }

   @Override
   public int getMode() {
      return 2;
   }

   @Override
   public LossMethod2 getLossModel() {
      return LossMethod2.EXPONENTIAL;
   }

   @Override
   public void showFrame() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            TableCells.showTextTable(LossRateDialog.this, getColumnNames(basin.getUnitSystem()));
            beforeRefresh();
         }
      });
   }

   @Override
   protected void onSelect(final int unitSystem) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            if (closed) return;
            table.setColumnNames((String[])getColumnNames(unitSystem));
            repaint();
         }
      });
   }

   @Override
   protected void onDischargeChanged(Subbasin2 subbasin) {
      super.onDischargeChanged(subbasin);
      beforeRefresh();
   }

   /** Plane 2 rows can be edited only while the second plane covers part of the subbasin. */
   @Override
   protected void beforeRefresh() {
      TableCells.setPlaneRowsEditable(basin, (EditableTableModel2)table.getModel());
   }

   /**
    * Writes each row into the exponential loss of its subbasin, or of its plane. A failing value
    * does not stop the other rows; the result is false when any failed.
    */
   @Override
   public boolean save(boolean refresh) {
      return TableCells.saveRows(this, refresh, i -> {
         ExponentialLoss2 loss = (ExponentialLoss2)TableCells.lossOfRow(basin, (String)table.getValueAt(i, 0), LossMethod2.EXPONENTIAL);
         if (loss == null) return 0;
         int errors = loss.setInitialRange((String)table.getValueAt(i, 1));
         errors += loss.setStartLossCoefficient((String)table.getValueAt(i, 2));
         errors += loss.setLossCoefficientRatio((String)table.getValueAt(i, 3));
         errors += loss.setPrecipExponent((String)table.getValueAt(i, 4));
         errors += loss.setStateName((String)table.getValueAt(i, 5));
         return errors;
      });
   }

   Object[] getColumnNames(int unitSystem) {
      String units = unitSystem == 1 ? "_En" : "_SI";
      return new String[] {Messages.getMessage("Global_Exponential_Subbasin"), Messages.getMessage("Global_Exponential_InitialRange" + units),
         Messages.getMessage("Global_Exponential_Coefficient"), Messages.getMessage("Global_Exponential_Ratio"),
         Messages.getMessage("Global_Exponential_Exponent"), Messages.getMessage("Global_Exponential_Impervious")};
   }

   /** One row per subbasin, and one per plane of a kinematic wave subbasin. */
   @Override
   protected Object[][] getRows() {
      List list = filtered ? basin.getSubbasinsByLoss(elements, LossMethod2.EXPONENTIAL) : basin.getSubbasinsByLoss(LossMethod2.EXPONENTIAL);
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      List keys = new Vector();
      List losses = new Vector();
      TableCells.addLossRows(list, LossMethod2.EXPONENTIAL, keys, losses);
      Object[][] rows = new Object[keys.size()][];
      for (int i = 0; i < rows.length; i++) {
         ExponentialLoss2 loss = (ExponentialLoss2)losses.get(i);
         rows[i] = new Object[] {keys.get(i), TableCells.text(loss.getInitialRange()), TableCells.text(loss.getStartLossCoefficient()),
            TableCells.text(loss.getLossCoefficientRatio()), TableCells.text(loss.getPrecipExponent()), TableCells.text(loss.getState())};
      }
      return rows;
   }
}
