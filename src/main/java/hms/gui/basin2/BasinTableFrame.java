/*
 * Table editor for the subbasins that use monthly recession baseflow. getRows builds one sorted
 * row per such subbasin, and each row's initial discharge type decides whether column 2 or column
 * 3 holds the value. updateModel and tableChanged keep only that column editable, and save parses
 * every row back into its baseflow method through TableCells.saveRows. onSelect relabels the
 * columns for a unit system on the event thread, skipping an editor that has closed.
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
import hms.model.basin.baseflow.RecessionBaseflowMethod;

/**
 * Table editor for the bounded recession baseflow. Columns: 0 subbasin, 1 initial discharge type,
 * 2 discharge per area, 3 discharge, 4 recession constant, 5 to 16 the baseflow limit of each
 * month. Of 2 and 3 only the column the row's type uses can be edited.
 */
public class BasinTableFrame extends MethodTableEditor implements TableModelListener {

   public BasinTableFrame(ModelManager manager, List elements) {
      super(manager, elements, "Global_BoundedRecession_Title");
   }

   @Override
   public int getMode() {
      return 4;
   }

   @Override
   public BaseflowMethod getBaseflowModel() {
      return BaseflowMethod.RECESSION_MONTHLY;
   }

   @Override
   public void showFrame() {
      // The table is built by a TableInitTask queued on the Swing event thread, not on the
      // caller's thread.
      SwingUtilities.invokeLater(new TableInitTask(this, this));
   }

   @Override
   protected void onSelect(final int unitSystem) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            // The editor can close before this task runs; the check keeps the task away from the
            // table in that case.
            if (closed) return;
            table.setColumnNames((String[])buildColumns(unitSystem));
            repaint();
         }
      });
   }

   /**
    * Compares with the localized per-area label; any other text, including the plain discharge
    * label, counts as a flow.
    */
   private static boolean isPerArea(Object type) {
      return Messages.getMessage("Global_BoundedRecession_DisPerArea").compareTo((String)type) == 0;
   }

   /**
    * Writes each row into its subbasin's bounded recession: the discharge of the chosen type, the
    * recession constant and the monthly limits. A value that does not parse is not stored; the
    * other values and rows still are, and the result is false.
    */
   @Override
   public boolean save(boolean refresh) {
      return TableCells.saveRows(this, refresh, i -> {
         Subbasin2 subbasin = (Subbasin2)basin.getElement((String)table.getValueAt(i, 0));
         RecessionBaseflowMethod baseflow = (RecessionBaseflowMethod)subbasin.getBaseflow();
         int errors = 0;
         ParamValue value;
         // Only the column that the type selects is parsed and the other is ignored, so a blank
         // unused cell is not an error.
         if (isPerArea(table.getValueAt(i, 1))) {
            value = baseflow.getInitialRate();
            // A parse failure counts as 1 error and skips the setter; otherwise the setter's
            // returned status is added as it is. For example, "abc" in column 2 adds 1 and leaves
            // the rate unchanged.
            errors += value.parseValue((String)table.getValueAt(i, 2)) != 0 ? 1 : baseflow.setInitialRate(value.getHecValue());
         } else {
            value = baseflow.getInitialFlow();
            errors += value.parseValue((String)table.getValueAt(i, 3)) != 0 ? 1 : baseflow.setInitialFlow(value.getHecValue());
         }
         value = baseflow.getRecessionFactor();
         errors += value.parseValue((String)table.getValueAt(i, 4)) != 0 ? 1 : baseflow.setRecessionFactor(value.getHecValue());
         // Table columns 5 to 16 map to months 0 to 11; setMonthlyLimit takes the raw text and its
         // returned status is added to the count.
         for (int month = 0; month < 12; month++) {
            errors += baseflow.setMonthlyLimit((String)table.getValueAt(i, month + 5), month);
         }
         // A nonzero count marks the row as failed, while the remaining rows are still saved.
         return errors;
      });
   }

   @Override
   protected void refreshTable() {
      // After the superclass reloads the rows, updateModel applies the per-row locks again,
      // because they depend on each row's type.
      super.refreshTable();
      updateModel();
   }

   /** Locks in every row the discharge column its type leaves unused. */
   final void updateModel() {
      EditableTableModel2 model = (EditableTableModel2)table.getModel();
      for (int row = 0; row < model.getRowCount(); row++) {
         boolean perArea = isPerArea(model.getValueAt(row, 1));
         model.setCellEditable(perArea, row, 2);
         model.setCellEditable(!perArea, row, 3);
      }
   }

   /** A new type in column 1 blanks the discharge column it no longer uses and unlocks the other. */
   @Override
   public void tableChanged(TableModelEvent e) {
      // Ignores events while suspended, events that are not updates, edits to any column but the
      // type, and events whose first row is negative, such as a header change. The setValueAt
      // below fires an update on column 2 or 3, which returns here, so the handler does not
      // recurse.
      if (suspended || e.getType() != TableModelEvent.UPDATE || e.getColumn() != 1 || e.getFirstRow() < 0) return;
      EditableTableModel2 model = (EditableTableModel2)table.getModel();
      int row = e.getFirstRow();
      boolean perArea = isPerArea(model.getValueAt(row, 1));
      model.setCellEditable(perArea, row, 2);
      model.setCellEditable(!perArea, row, 3);
      // Only the event's first row is handled. Switching a row to per-area clears column 3, so a
      // later save reads only column 2; switching back clears column 2.
      model.setValueAt("", row, perArea ? 3 : 2);
   }

   Object[] buildColumns(int unitSystem) {
      // A unitSystem of 1 selects the English message keys; any other value selects the SI keys.
      String units = unitSystem == 1 ? "_En" : "_SI";
      String[] names = new String[17];
      names[0] = Messages.getMessage("Global_BoundedRecession_Subbasin");
      names[1] = Messages.getMessage("Global_BoundedRecession_Initial");
      names[2] = Messages.getMessage("Global_BoundedRecession_DisPerArea" + units);
      names[3] = Messages.getMessage("Global_BoundedRecession_Dis" + units);
      names[4] = Messages.getMessage("Global_BoundedRecession_Constant");
      String flowUnits = Messages.getMessage("Global_ConstantBaseflow_Units" + units);
      for (int month = 0; month < 12; month++) {
         // Each month header is the month's name followed by the flow units; January is at index 5
         // and December at index 16.
         names[month + 5] = Messages.getMessage("Global_Month_" + ConstantBaseflowDialog.MONTHS[month]) + " " + flowUnits;
      }
      return names;
   }

   @Override
   protected Object[][] getRows() {
      // When filtered, only the given elements are searched, otherwise every subbasin; in both
      // cases only subbasins with monthly recession baseflow are kept.
      List list = filtered ? basin.getSubbasinsByBaseflow(elements, BaseflowMethod.RECESSION_MONTHLY) : basin.getSubbasinsByBaseflow(BaseflowMethod.RECESSION_MONTHLY);
      // No matching subbasin yields null rather than an empty array.
      if (list == null || list.size() < 1) return null;
      Collections.sort(list, new ElementComparator());
      Object[][] rows = new Object[list.size()][17];
      for (int i = 0; i < rows.length; i++) {
         Subbasin2 subbasin = (Subbasin2)list.get(i);
         RecessionBaseflowMethod baseflow = (RecessionBaseflowMethod)subbasin.getBaseflow();
         // The per-area flag decides which of columns 2 and 3 gets the value; the other is left
         // blank and updateModel later locks it.
         boolean perArea = baseflow.getInitialRateFlag().matches(Answer.YES);
         rows[i][0] = subbasin.getName();
         rows[i][1] = Messages.getMessage(perArea ? "Global_BoundedRecession_DisPerArea" : "Global_BoundedRecession_Dis");
         rows[i][2] = perArea ? TableCells.text(baseflow.getInitialRate()) : "";
         rows[i][3] = perArea ? "" : TableCells.text(baseflow.getInitialFlow());
         rows[i][4] = TableCells.text(baseflow.getRecessionFactor());
         for (int month = 0; month < 12; month++) {
            rows[i][month + 5] = TableCells.text(baseflow.getMonthlyLimit(month));
         }
      }
      return rows;
   }
}
