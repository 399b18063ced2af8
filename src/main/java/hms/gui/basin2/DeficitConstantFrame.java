/*
 * Edits deficit-and-constant loss data for several subbasins in one table. getRows makes one row
 * per subbasin, and two rows, with plane labels appended, for subbasins using the kinematic-wave
 * transform. The columns are initial deficit, maximum deficit, constant loss rate and state. save
 * splits each row name back into a subbasin and a plane, writes the four cell strings into that
 * plane's loss object, and reports any nonzero setter result as an error. beforeRefresh enables or
 * disables plane-2 cells according to the plane's area percent. Event hooks queue table tasks on
 * the event thread, and the suspended flag keeps row refreshes out of a running save.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.basin.ElementComparator;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.DeficitConstantLoss2;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.TransformMethod;

import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class DeficitConstantFrame extends BasinTableEditor {

   /**
    * DeficitConstantFrame - This frame is used to editor or view deficit/constant loss data for several subbasins
    * simultaneously.
    */
   public DeficitConstantFrame(ModelManager manager, List elements) {
      super(manager, elements);
      setTitle(Messages.getMessage("Global_DeficitConstant_Title")
            .concat(" [" + basin.getName() + "] "));
   }

   @Override
   public int getMode() {
      return 2;
   }

   /**
    * Only the loss method is specified for this editor; sediment, transform and baseflow are left
    * unspecified or none.
    */
   @Override
   public SedimentMethod2 getSedimentModel() {
      return SedimentMethod2.UNSPECIFIED;
   }

   @Override
   public LossMethod2 getLossModel() {
      return LossMethod2.DEFICIT_CONSTANT;
   }

   @Override
   public TransformMethod getTransformModel() {
      return TransformMethod.unspecified;
   }

   @Override
   public BaseflowMethod getBaseflowModel() {
      return BaseflowMethod.NONE;
   }

   @Override
   public void showFrame() {

      // The table is built later on the event thread; this frame is both its target and its
      // parent.
      SwingUtilities.invokeLater(
            new BuildFourColumnTableTask(this, this));
   }

   @Override
   public boolean save(boolean internal) {
      table.stopEditing(true);
      suspended = true;
      boolean noErrors = true;
      int rowCount = table.getRowCount();
      int result;

      for (int i = 0; i < rowCount; i++) {
         result = 0;
         // Four result codes for each row, one per value column.
         int initialRow = 0, maximumRow = 0, constantRow = 0, imperviousRow = 0;

         String elementName = (String) table.getValueAt(i, 0);
         DeficitConstantLoss2 method = null;
         // A name that holds the plane-1 label after position 0 is a plane row. The label and the
         // space before it are cut off. For example, with a 6-character label, "East" plus a space
         // plus the label is 11 long, and substring(0, 11-6-1) gives "East".
         if (elementName.indexOf(Messages.getMessage("Global_Plane1")) > 0) {

            String subName = elementName.substring(0, elementName.length()
                  - Messages.getMessage("Global_Plane1").length() - 1);
            Subbasin2 subbasin =
                  (Subbasin2) basin
                  .getElement(subName);
            // The returned loss object is cast to DeficitConstantLoss2, and the row's values are
            // written into it below.
            method =
                  (DeficitConstantLoss2) subbasin
                  .setLossRate1Method(LossMethod2.DEFICIT_CONSTANT);

         } else if (elementName.indexOf(Messages
               .getMessage("Global_Plane2")) > 0) {

            String subName = elementName.substring(0, elementName.length()
                  - Messages.getMessage("Global_Plane2").length() - 1);
            Subbasin2 subbasin =
                  (Subbasin2) basin
                  .getElement(subName);
            method =
                  (DeficitConstantLoss2) subbasin
                  .setLossRate2Method(LossMethod2.DEFICIT_CONSTANT);

         } else {
            Subbasin2 subbasin =
                  (Subbasin2) basin
                  .getElement(elementName);
            method =
                  (DeficitConstantLoss2) subbasin
                  .setLossRate1Method(LossMethod2.DEFICIT_CONSTANT);
         }

         initialRow =
               method.setInitialDeficit((String) table.getValueAt(i, 1));
         maximumRow =
               method.setMaximumDeficit((String) table.getValueAt(i, 2));
         constantRow =
               method.setConstantLossRate((String) table.getValueAt(i, 3));
         // Column 4 carries the state name, under the "Impervious" header.
         imperviousRow =
               method.setStateName((String) table.getValueAt(i, 4));

         // Any nonzero code fails the whole save, though later rows are still written. For
         // example, 0+0+1+0 = 1 gives false.
         if (initialRow + maximumRow + constantRow + imperviousRow != 0)
            noErrors = false;

      }

      suspended = false;

      // Only internal checks refresh the table.
      if (internal)
         refreshTable();

      return noErrors;

   }

   @Override
   protected Object[][] getRows() {
      List subs = null;
      Object[][] tableData = null;
      Subbasin2 sub = null;
      // Filtered lists only subbasins among the given elements; otherwise all deficit-constant
      // subbasins in the basin are listed.
      if (filtered) {

         subs = basin.getSubbasinsByLoss(
               elements, LossMethod2.DEFICIT_CONSTANT);
      } else {
         subs = basin
               .getSubbasinsByLoss(LossMethod2.DEFICIT_CONSTANT);
      }

      if (subs == null || subs.size() < 1)
         return null;

      int sz = subs.size();
      if (sz < 1)
         return null;

      // Sorting happens before the row count so that counting and filling walk the same order.
      Collections.sort(subs, new ElementComparator());
      // countRows sizes the array. It must equal the rows written below: two per kinematic-wave
      // subbasin and one otherwise, or the indexes run past the end.
      int numrows = countRows(subs);
      tableData = new Object[numrows][5];

      int curRowCount = 0;
      for (int j = 0; j < sz; j++) {
         sub = (Subbasin2) subs.get(j);
         // Kinematic-wave subbasins get a Plane1 row and a Plane2 row.
         if (sub.getTransformMethod().equals(TransformMethod.kinematicWave)) {

            //plane1 row
            tableData[curRowCount][0] =
                  sub.getName()
                  + " " + Messages.getMessage("Global_Plane1");
            // Plane 1 uses the first loss method, and each unset value becomes an empty string.
            DeficitConstantLoss2 method =
                  (DeficitConstantLoss2) sub
                  .setLossRate1Method(LossMethod2.DEFICIT_CONSTANT);
            if (method.getInitialDeficit().hasValue())
               tableData[curRowCount][1] = method.getInitialDeficit().toString();
            else
               tableData[curRowCount][1] = new String();
            if (method.getMaximumDeficit().hasValue())
               tableData[curRowCount][2] = method.getMaximumDeficit().toString();
            else
               tableData[curRowCount][2] = new String();
            if (method.getConstantLossRate().hasValue())
               tableData[curRowCount][3] = method.getConstantLossRate().toString();
            else
               tableData[curRowCount][3] = new String();
            if (method.getState().hasValue())
               tableData[curRowCount][4] = method.getState().toString();
            else
               tableData[curRowCount][4] = new String();

            curRowCount++;

            //plane2 row
            tableData[curRowCount][0] =
                  sub.getName()
                  + " " + Messages.getMessage("Global_Plane2");
            method =
                  (DeficitConstantLoss2) sub
                  .setLossRate2Method(LossMethod2.DEFICIT_CONSTANT);

            // Plane-2 values are shown only when plane 2's area percent is above 0.0. Otherwise
            // the row stays with blank cells, so the row count always matches countRows.
            if (((KinematicWaveReach) sub.getTransform()).getPlane(2).getAreaPercent().getDoubleValue() > 0.0) {

               if (method.getInitialDeficit().hasValue())
                  tableData[curRowCount][1] = method.getInitialDeficit()
                        .toString();
               else
                  tableData[curRowCount][1] = new String();
               if (method.getMaximumDeficit().hasValue())
                  tableData[curRowCount][2] = method.getMaximumDeficit()
                        .toString();
               else
                  tableData[curRowCount][2] = new String();
               if (method.getConstantLossRate().hasValue())
                  tableData[curRowCount][3] = method.getConstantLossRate()
                        .toString();
               else
                  tableData[curRowCount][3] = new String();
               if (method.getState().hasValue())
                  tableData[curRowCount][4] = method.getState().toString();
               else
                  tableData[curRowCount][4] = new String();

               curRowCount++;
            } else {
               tableData[curRowCount][1] = new String();
               tableData[curRowCount][2] = new String();
               tableData[curRowCount][3] = new String();
               tableData[curRowCount][4] = new String();
               curRowCount++;

            }

         } else {

            // Other subbasins get a single row under their plain name, from the first loss method.
            tableData[curRowCount][0] = sub.getName();
            DeficitConstantLoss2 method =
                  (DeficitConstantLoss2) sub
                  .setLossRate1Method(LossMethod2.DEFICIT_CONSTANT);
            if (method.getInitialDeficit().hasValue())
               tableData[curRowCount][1] = method.getInitialDeficit().toString();
            else
               tableData[curRowCount][1] = new String();
            if (method.getMaximumDeficit().hasValue())
               tableData[curRowCount][2] = method.getMaximumDeficit().toString();
            else
               tableData[curRowCount][2] = new String();
            if (method.getConstantLossRate().hasValue())
               tableData[curRowCount][3] = method.getConstantLossRate().toString();
            else
               tableData[curRowCount][3] = new String();
            if (method.getState().hasValue())
               tableData[curRowCount][4] = method.getState().toString();
            else
               tableData[curRowCount][4] = new String();

            curRowCount++;
         }

      }

      return tableData;

   }

   @Override
   protected void onSelect(int unitSystem) {

      // A unit change updates the column headers on the event thread.
      SwingUtilities.invokeLater(new UpdateColumnNamesTask(this, unitSystem));
   }

   @Override
   protected void onRowSelected(String name) {
      if (suspended)
         return;
      // Row refreshes are skipped while a save has the frame suspended.
      SwingUtilities.invokeLater(new ElementRowRefreshTask(this, name));
   }

   /**
    * The unitSystem argument is not used, so headers depend only on the basin's unit system.
    */
   Object[] getColumnNames(int unitSystem) {
      Object[] columns = new String[5];
      columns[0] = Messages.getMessage("Global_DeficitConstant_Subbasin");

      // A unit system of 1 picks the _En keys, and anything else picks _SI; only columns 1 to 3
      // depend on units.
      if (basin.getUnitSystem() == 1) {
         columns[1] = Messages.getMessage("Global_DeficitConstant_Initial_En");
         columns[2] = Messages.getMessage("Global_DeficitConstant_Maximum_En");
         columns[3] =
               Messages.getMessage("Global_DeficitConstant_Constant_En");
      } else {
         columns[1] = Messages.getMessage("Global_DeficitConstant_Initial_SI");
         columns[2] = Messages.getMessage("Global_DeficitConstant_Maximum_SI");
         columns[3] =
               Messages.getMessage("Global_DeficitConstant_Constant_SI");
      }


      columns[4] = Messages.getMessage("Global_DeficitConstant_Impervious");

      return columns;

   }

   @Override
   protected void reset() {
      super.reset();
   }

   @Override
   protected void onLossChanged(Subbasin2 element) {
      super.onLossChanged(element);
      // After the base handling, a table refresh is queued on the event thread.
      SwingUtilities.invokeLater(new RefreshTableTask(this));
   }

   @Override
   protected void showAll() {
      super.showAll();
      // Cell editability is re-applied after the rows shown change.
      beforeRefresh();
   }

   @Override
   protected void showInitial() {
      super.showInitial();
      // Same as showAll: editability is set again after the initial rows are restored.
      beforeRefresh();
   }

   /**
    * Plane-2 rows of kinematic-wave subbasins are editable in columns 1 to 4 only when plane 2's
    * area percent is above 0. Plane-2 rows whose subbasin is missing or not kinematic-wave keep
    * their current settings. All other rows are made editable.
    */
   @Override
   protected void beforeRefresh() {
      //disable cells for unused second planes

      EditableTableModel2 model =
            (EditableTableModel2) table.getModel();

      int rows = model.getRowCount();
      for (int i = 0; i < rows; i++) {
         String rowName = (String) model.getValueAt(i, 0);

         if (rowName.indexOf(Messages.getMessage("Global_Plane2")) > 0) {

            // The subbasin name is recovered by cutting the label and its leading space, as in
            // save.
            String subName = rowName.substring(0, rowName.length()
                  - Messages.getMessage("Global_Plane2").length() - 1);
            Subbasin2 subbasin =
                  (Subbasin2) basin
                  .getElement(subName);
            if (subbasin != null
                  && subbasin.getTransformMethod().equals(
                        TransformMethod.kinematicWave)) {

               if (((KinematicWaveReach) subbasin.getTransform()).getPlane(2)
                     .getAreaPercent().getDoubleValue() > 0.0) {
                  model.setCellEditable(true, i, 1);
                  model.setCellEditable(true, i, 2);
                  model.setCellEditable(true, i, 3);
                  model.setCellEditable(true, i, 4);

               } else {
                  model.setCellEditable(false, i, 1);
                  model.setCellEditable(false, i, 2);
                  model.setCellEditable(false, i, 3);
                  model.setCellEditable(false, i, 4);

               }
            }

         } else {
            model.setCellEditable(true, i, 1);
            model.setCellEditable(true, i, 2);
            model.setCellEditable(true, i, 3);
            model.setCellEditable(true, i, 4);
         }

      }

   }

   /**
    * Static access to the header builder for tasks in this package.
    */
   static Object[] getColumnNames(DeficitConstantFrame frame, int unitSystem) {
      return frame.getColumnNames(unitSystem);
   }

}
