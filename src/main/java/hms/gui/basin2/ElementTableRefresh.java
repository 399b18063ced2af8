/*
 * Rebuilds a BasinPanelBase table on the event thread from fresh getRows data while keeping the
 * user's unsaved edits. It copies the current cells, then adds or removes rows to match the new
 * row count. The new data becomes both the current and the original value. Finally, in each row
 * whose first-column name matches a copied row under the collator, the copied values are put back
 * into columns 1 and up. For a rename, the row carrying the new name is matched against the old
 * name so its edits carry over.
 */
package hms.gui.basin2;

final class ElementTableRefresh implements Runnable {
   final BasinPanelBase frame;
   private final boolean replaceMatch;
   private final String newKey;
   private final String oldKey;

   ElementTableRefresh(BasinPanelBase frame, boolean replaceMatch, String newKey, String oldKey) {
      this.frame = frame;
      this.replaceMatch = replaceMatch;
      this.newKey = newKey;
      this.oldKey = oldKey;
   }

   public void run() {
      // reset nulls both fields, so a refresh queued before the frame closed does nothing.
      if (this.frame.model == null) return;
      if (this.frame.basin == null) return;

      // get existing table values
      hms.gui.table.EditableTableModel2 model = (hms.gui.table.EditableTableModel2)this.frame.table.getModel();
      int existingRows = model.getRowCount();
      int columnCount = model.getColumnCount();
      Object existingData[][] = new Object[existingRows][columnCount];
      for(int i=0; i<existingRows; i++) {
         for (int j=0; j<columnCount; j++) {
            existingData[i][j] = model.getValueAt(i,j);
         }
      }

      // get the latest rows
      Object latestData[][] = this.frame.getRows();
      // When no rows can be built the frame closes without asking to save.
      if (latestData==null) {
         this.frame.close(false);
         return;
      }

      // do we need to add or remove rows
      int existingRowCount = existingData.length;
      int latestRowCount = latestData.length;
      int changeCount;
      // Only the row count changes here; the next loop overwrites every cell.
      if (existingRowCount < latestRowCount) {
         changeCount = latestRowCount - existingRowCount;
         for(int i=0; i<changeCount; ++i)
            this.frame.table.addRow();
      }
      else if (existingRowCount > latestRowCount) {
         changeCount = existingRowCount - latestRowCount;
         for(int i=0; i<changeCount; ++i)
            this.frame.table.removeRow();
      }

      // set model values, set initial values
      for (int row=0; row<latestRowCount; row++) {
         for (int col=0; col<columnCount; col++) {
            model.setValueAt(latestData[row][col], row, col);
            model.setOriginalValueAt(latestData[row][col], row, col);
         }
      }

      // set modified values
      for (int i=0; i<latestRowCount; i++) {
         String key = (String)model.getValueAt(i, 0);
         // a renamed element is matched against its previous name
         if (this.replaceMatch && hms.model.data.ModelSettings.getCollator().compare(key, this.newKey) == 0)
            key = this.oldKey;
         for (int j=0; j<existingRowCount; j++) {
            String oldKey = (String)existingData[j][0];
            if (hms.model.data.ModelSettings.getCollator().compare(key, oldKey) == 0) { // match found
               for (int k=1; k<columnCount; k++)
                  model.setValueAt(existingData[j][k], i, k);
               break;
            }
         }
      }

      // refresh the table display
      this.frame.table.refresh();
   }
}
