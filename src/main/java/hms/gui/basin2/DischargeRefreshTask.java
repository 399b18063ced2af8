/*
 * Reloads a table editor's rows from its model while keeping what the user had typed. It copies
 * the table's current cells and fetches fresh rows from the editor. It then resizes the table to
 * the fresh row count and writes the fresh values as both current and original. Finally it puts
 * each old row's cells back onto the fresh row with the same name in column 0. Null fresh rows
 * close the editor instead.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.data.ModelSettings;

class DischargeRefreshTask implements Runnable {
   final BasinTableEditor owner;

   DischargeRefreshTask(BasinTableEditor owner) {
      this.owner = owner;
   }

   public void run() {
      // Nothing is done until the editor has both a model and a basin.
      if (this.owner.model == null) {
         return;
      } else if (this.owner.basin == null) {
         return;
      } else {
         EditableTableModel2 existingData = (EditableTableModel2)this.owner.table.getModel();
         int latestData = existingData.getRowCount();
         int mode = existingData.getColumnCount();
         // This copy of the cells as shown is taken before they are overwritten, so it holds the
         // unsaved edits.
         Object[][] existingRows = new Object[latestData][mode];

         int i;
         for(i = 0; i < latestData; ++i) {
            for(int col = 0; col < mode; ++col) {
               existingRows[i][col] = existingData.getValueAt(i, col);
            }
         }

         Object[][] latestRows = this.owner.getRows();
         // Null rows leave nothing to show, so the editor closes.
         if (latestRows == null) {
            this.owner.close(false);
         } else {
            int currentCount = existingData.getRowCount();
            int latestCount = latestRows.length;
            int row;
            // Only the count is matched here; for example, 5 shown rows and 3 fresh ones remove
            // two rows.
            if (currentCount < latestCount) {
               i = latestCount - currentCount;

               for(row = 0; row < i; ++row) {
                  this.owner.table.addRow();
               }
            } else if (currentCount > latestCount) {
               i = currentCount - latestCount;

               for(row = 0; row < i; ++row) {
                  this.owner.table.removeRow();
               }
            }

            for(row = 0; row < latestCount; ++row) {
               for(int col = 0; col < mode; ++col) {
                  existingData.setValueAt(latestRows[row][col], row, col);
                  // Setting the original too makes the fresh value the baseline for this row.
                  existingData.setOriginalValueAt(latestRows[row][col], row, col);
               }
            }

            for(row = 0; row < latestCount; ++row) {
               String key = (String)existingData.getValueAt(row, 0);

               for(int j = 0; j < existingRows.length; ++j) {
                  String cmpkey = (String)existingRows[j][0];
                  // Rows are matched by name with the collator, not by position, so an edit
                  // follows its row when rows shift. A fresh row with no old match keeps its fresh
                  // values. Restored cells then differ from their originals.
                  if (ModelSettings.getCollator().compare(key, cmpkey) == 0) {
                     for(int k = 1; k < mode; ++k) {
                        existingData.setValueAt(existingRows[j][k], row, k);
                     }
                     break;
                  }
               }
            }

            this.owner.table.refresh();
         }
      }
   }
}
