/*
 * Refreshes a single subbasin's row in an SGraphEditor table from its S-graph transform. Column 1
 * gets the graph name, or the no-name label when the name is null or empty, and column 2 gets the
 * lag. The run does nothing while the editor is suspended or when the name matches no element, and
 * it stops after the first matching row.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.SGraphTransform;
import hms.model.data.ModelSettings;

final class RowRefresher2 implements Runnable {
   final SGraphEditor frame;

   private final String name;

   RowRefresher2(SGraphEditor frame, String name) {
      this.frame = frame;
      this.name = name;
   }

   @Override
   public void run() {

      // No refresh while the editor is suspended.
      if (frame.suspended)
         return;

      Subbasin2 element =
            (Subbasin2) frame.basin.getElement(name);

      if (element == null)
         return;

      EditableTableModel2 model =
            (EditableTableModel2) frame.table.getModel();

      int rows = model.getRowCount();
      for (int i = 0; i < rows; i++) {
         String rowName = (String) model.getValueAt(i, 0);
         // Rows are matched with the model's name comparator, and only the first match is updated.
         if (ModelSettings.getNameComparator().compare(rowName, name) == 0) {

            SGraphTransform sgraph = (SGraphTransform) element.getTransform();

            // A null or empty graph name shows the same no-name label that heads the column's
            // combo list.
            if (sgraph.getGraphName() != null
                  && sgraph.getGraphName().length() > 0) {
               model.setOriginalValueAt(sgraph.getGraphName(), i, 1);
               model.setValueAt(sgraph.getGraphName(), i, 1);
            } else {
               model.setOriginalValueAt(Messages
                     .getMessage("Global_SGraph_TableNoName"), i, 1);
               model.setValueAt(Messages
                     .getMessage("Global_SGraph_TableNoName"), i, 1);
            }

            if (((String) model.getValueAt(i, 1)).length() < 1)
               model.setValueAt(sgraph.getGraphName(), i, 1);


            //lag column
            if (sgraph.getLag().hasValue()) {
               // Writing both the original and the current lag keeps the two equal for this cell.
               model.setOriginalValueAt(sgraph.getLag().toString(), i, 2);
               model.setValueAt(sgraph.getLag().toString(), i, 2);
            } else {
               model.setOriginalValueAt(new String(), i, 2);
               model.setValueAt(new String(), i, 2);
            }

            // If the lag cell is still empty, the lag's own text is written even without a value.
            if (((String) model.getValueAt(i, 2)).length() < 1)
               model.setValueAt(sgraph.getLag().toString(), i, 2);

            // The table is refreshed once, after both cells are set.
            frame.table.refresh();
            return;
         }
      }
   }
}
