/*
 * Edits the Boussinesq baseflow of many subbasins in one table, one row per subbasin sorted by
 * ElementComparator. getRows reads each subbasin's two flags to choose the labels for the initial
 * discharge type and the threshold type, and it fills only the value column that matches each
 * type. beforeRefresh then locks the unused value columns of every row. tableChanged reapplies
 * those locks when a type cell is edited and blanks the column that is no longer used. save reads
 * the same type labels back to decide which value column to parse, and building, relabelling and
 * row reloads run later on the Swing event thread through queued tasks.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import hms.Answer;
import hms.Messages;
import hms.ParamValue;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.GroundwaterParams;

/**
 * Table editor for the nonlinear Boussinesq baseflow. Columns: 0 subbasin, 1 initial discharge
 * type, 2 discharge per area, 3 discharge, 4 threshold type, 5 threshold flow, 6 ratio to peak, 7
 * characteristic length, 8 conductivity, 9 drainable porosity. Of 2 and 3, and of 5 and 6, only the
 * column the row's type uses can be edited.
 */
public class BoussinesqDialog extends MethodTableEditor implements TableModelListener {

   public BoussinesqDialog(ModelManager manager, List elements) {
      super(manager, elements, "Global_Boussinesq_Title");
   }

   @Override
   public int getMode() {
      return 4;
   }

   @Override
   public BaseflowMethod getBaseflowModel() {
      return BaseflowMethod.BOUSSINESQ;
   }

   @Override
   public void showFrame() {
      // The layout task builds and shows the table later, on the Swing event thread.
      SwingUtilities.invokeLater(new BoussinesqTableLayout(this, this));
   }

   @Override
   protected void onSelect(int unitSystem) {
      // A unit change is applied by a queued task, not at once.
      SwingUtilities.invokeLater(new BoussinesqRefreshTask(this, unitSystem));
   }

   @Override
   protected void onRowSelected(String name) {
      // While suspended is set, a row selection queues no reload.
      if (suspended) return;
      SwingUtilities.invokeLater(new BoussinesqRowUpdateTask(this, name));
   }

   /**
    * Writes each row into its subbasin's Boussinesq baseflow: the value of the chosen initial
    * discharge type and threshold type, and the three aquifer parameters. A value that does not
    * parse is not stored; the other values and rows still are, and the result is false.
    */
   @Override
   public boolean save(boolean refresh) {
      // saveRows calls this once per row index and takes the row's error count. A value that fails
      // to parse adds 1 and skips its setter, while a parsed value adds whatever its setter
      // returns.
      return TableCells.saveRows(this, refresh, i -> {
         Subbasin2 subbasin = (Subbasin2)basin.getElement((String)table.getValueAt(i, 0));
         GroundwaterParams va = (GroundwaterParams)subbasin.getBaseflow();
         int errors = 0;
         ParamValue value;
         // Any column 1 text other than the per-area label takes the discharge branch and parses
         // column 3.
         if (Messages.getMessage("Global_Boussinesq_DisPerArea").compareTo((String)table.getValueAt(i, 1)) == 0) {
            value = va.getInitialRate();
            errors += value.parseValue((String)table.getValueAt(i, 2)) != 0 ? 1 : va.setInitialRate(value.getHecValue());
         } else {
            value = va.getInitialFlow();
            errors += value.parseValue((String)table.getValueAt(i, 3)) != 0 ? 1 : va.setInitialFlow(value.getHecValue());
         }
         // Column 4 chooses in the same way between the ratio in column 6 and the threshold flow
         // in column 5.
         if (Messages.getMessage("Global_Boussinesq_ThresholdRatio").compareTo((String)table.getValueAt(i, 4)) == 0) {
            value = va.getFlowToPeak();
            errors += value.parseValue((String)table.getValueAt(i, 6)) != 0 ? 1 : va.setFlowToPeak(value.getHecValue());
         } else {
            value = va.getThresholdFlow();
            errors += value.parseValue((String)table.getValueAt(i, 5)) != 0 ? 1 : va.setThresholdFlow(value.getHecValue());
         }
         // Length, conductivity and porosity are written for every row, whatever its two types.
         value = va.getLength();
         errors += value.parseValue((String)table.getValueAt(i, 7)) != 0 ? 1 : va.setLength(value.getHecValue());
         value = va.getConductivity();
         errors += value.parseValue((String)table.getValueAt(i, 8)) != 0 ? 1 : va.setConductivity(value.getHecValue());
         value = va.getPorosity();
         errors += value.parseValue((String)table.getValueAt(i, 9)) != 0 ? 1 : va.setPorosity(value.getHecValue());
         return errors;
      });
   }

   @Override
   protected void refreshTable() {
      super.refreshTable();
      // The locks run after the reload, so they match the rows that were just loaded.
      beforeRefresh();
   }

   /** Locks in every row the value columns its two types leave unused. */
   @Override
   protected void beforeRefresh() {
      EditableTableModel2 model = (EditableTableModel2)table.getModel();
      for (int row = 0; row < model.getRowCount(); row++) {
         setTypeColumnsEditable(model, row);
      }
   }

   private void setTypeColumnsEditable(EditableTableModel2 model, int row) {
      boolean perArea = Messages.getMessage("Global_Boussinesq_DisPerArea").compareTo((String)model.getValueAt(row, 1)) == 0;
      boolean ratio = Messages.getMessage("Global_Boussinesq_ThresholdRatio").compareTo((String)model.getValueAt(row, 4)) == 0;
      // Example: a row typed discharge per area with threshold ratio unlocks columns 2 and 6 and
      // locks columns 3 and 5.
      model.setCellEditable(perArea, row, 2);
      model.setCellEditable(!perArea, row, 3);
      model.setCellEditable(!ratio, row, 5);
      model.setCellEditable(ratio, row, 6);
   }

   /** A new type in column 1 or 4 blanks the value column it no longer uses and unlocks the other. */
   @Override
   public void tableChanged(TableModelEvent e) {
      // Header changes carry row -1, and inserts and deletes are not edits, so only updates to
      // real rows go on. While suspended is set, every event is skipped.
      if (suspended || e.getType() != TableModelEvent.UPDATE || e.getFirstRow() < 0) return;
      // Edits to value columns leave the locks as they are.
      if (e.getColumn() != 1 && e.getColumn() != 4) return;
      EditableTableModel2 model = (EditableTableModel2)table.getModel();
      int row = e.getFirstRow();
      setTypeColumnsEditable(model, row);
      // Column 4 falls inside this range but holds the threshold type, so it is never blanked.
      // Example: switching column 1 to discharge per area locks column 3 and clears its text.
      for (int col = 2; col <= 6; col++) {
         if (col != 4 && !model.isCellEditable(row, col)) model.setValueAt("", row, col);
      }
   }

   Object[] getColumnNames(int unitSystem) {
      // A unitSystem of 1 selects the _En message keys, and any other value selects _SI. Columns
      // 0, 1, 4, 6 and 9 take no unit suffix.
      String units = unitSystem == 1 ? "_En" : "_SI";
      return new String[] {Messages.getMessage("Global_Boussinesq_Subbasin"), Messages.getMessage("Global_Boussinesq_Initial"),
         Messages.getMessage("Global_Boussinesq_DisPerArea" + units), Messages.getMessage("Global_Boussinesq_Dis" + units),
         Messages.getMessage("Global_Boussinesq_Threshold"), Messages.getMessage("Global_Boussinesq_ThresholdFlow" + units),
         Messages.getMessage("Global_Boussinesq_Ratio"), Messages.getMessage("Global_Boussinesq_Length" + units),
         Messages.getMessage("Global_Boussinesq_Conductivity" + units), Messages.getMessage("Global_Boussinesq_Porosity")};
   }

   /** The column headers, for the tasks that build and relabel the table. */
   static Object[] getColumnNames(BoussinesqDialog dialog, int unitSystem) {
      return dialog.getColumnNames(unitSystem);
   }

   @Override
   protected Object[][] getRows() {
      // With filtered set, only the chosen elements are searched; otherwise every subbasin in the
      // basin that uses the Boussinesq baseflow is searched.
      List list = filtered ? basin.getSubbasinsByBaseflow(elements, BaseflowMethod.BOUSSINESQ) : basin.getSubbasinsByBaseflow(BaseflowMethod.BOUSSINESQ);
      // A null or empty list yields null rather than an empty array.
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      Object[][] rows = new Object[list.size()][];
      for (int i = 0; i < rows.length; i++) {
         Subbasin2 subbasin = (Subbasin2)list.get(i);
         GroundwaterParams va = (GroundwaterParams)subbasin.getBaseflow();
         // A YES flag selects the per-area rate and the ratio to peak; otherwise the plain
         // discharge and the threshold flow are used.
         boolean perArea = va.getInitialRateFlag().matches(Answer.YES);
         boolean ratio = va.getThresholdFlag().matches(Answer.YES);
         // Each unused value cell holds blank text, which agrees with the lock that beforeRefresh
         // later places on it.
         rows[i] = new Object[] {subbasin.getName(),
            Messages.getMessage(perArea ? "Global_Boussinesq_DisPerArea" : "Global_Boussinesq_Dis"),
            perArea ? TableCells.text(va.getInitialRate()) : "", perArea ? "" : TableCells.text(va.getInitialFlow()),
            Messages.getMessage(ratio ? "Global_Boussinesq_ThresholdRatio" : "Global_Boussinesq_ThresholdFlow"),
            ratio ? "" : TableCells.text(va.getThresholdFlow()), ratio ? TableCells.text(va.getFlowToPeak()) : "",
            TableCells.text(va.getLength()), TableCells.text(va.getConductivity()), TableCells.text(va.getPorosity())};
      }
      return rows;
   }
}
