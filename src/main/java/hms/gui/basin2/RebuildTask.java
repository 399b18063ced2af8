/*
 * Rebuilds an AbstractSwitchTable's table on the event thread from fresh getRows data. It copies
 * the current cells, adds or removes rows to match, and writes the new data as both the current
 * and the original values. Then it restores the copied values in columns 1 and up for rows whose
 * first column matches under the collator. Unlike ElementTableRefresh it handles no renames, so a
 * renamed element's edits are lost.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.data.ModelSettings;

final class RebuildTask implements Runnable {
   final AbstractSwitchTable owner;

   RebuildTask(AbstractSwitchTable owner) {
      this.owner = owner;
   }

   public void run() {
      // Both fields are cleared once the frame is reset, so a task queued earlier returns without
      // touching the table.
      if (this.owner.model == null) return;
      if (this.owner.basin == null) return;

      // get existing table values
      EditableTableModel2 model = (EditableTableModel2)this.owner.table.getModel();
      int rows = model.getRowCount();
      int cols = model.getColumnCount();
      Object values[][] = new Object[rows][cols];
      for (int i=0; i<rows; ++i) {
         for (int j=0; j<cols; ++j) {
            values[i][j] = model.getValueAt(i, j);
         }
      }

      // get the latest rows
      Object data[][] = this.owner.getRows();
      // A null result closes the frame without offering to save.
      if (data==null) {
         this.owner.close(false);
         return;
      }

      // do we need to add or remove rows
      int oldCount = model.getRowCount();
      int dataCount = data.length;
      int count;
      if (oldCount < dataCount) {
         count = dataCount - oldCount;
         for (int i=0; i<count; ++i) {
            this.owner.table.addRow();
         }
      } else if (oldCount > dataCount) {
         count = oldCount - dataCount;
         for (int i=0; i<count; ++i) {
            this.owner.table.removeRow();
         }
      }

      // set model values, set initial values
      for (int i=0; i<dataCount; i++) {
         for (int j=0; j<cols; j++) {
            model.setValueAt(data[i][j], i, j);
            model.setOriginalValueAt(data[i][j], i, j);
         }
      }

      // set modified values
      for (int i=0; i<dataCount; i++) {
         String data1 = (String)model.getValueAt(i, 0);
         for (int j=0; j<values.length; ++j) {
            String data2 = (String)values[j][0];
            if (ModelSettings.getCollator().compare(data1, data2) == 0) { // match found
               for (int k=1; k<cols; ++k)
                  model.setValueAt(values[j][k], i, k);
               break;
            }
         }
      }

      // refresh the table display
      this.owner.table.refresh();
   }
}
