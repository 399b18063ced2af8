/*
 * Reloads one subbasin's SCS lag into the SCSEditor row whose first column equals the given name
 * under the collator. Both the original and the current value in column 1 are reset, and the table
 * is redrawn. It returns with no change if the editor is closed, the basin lacks the element or no
 * row matches. Only the first matching row is updated.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.ScsTransform2;
import hms.model.data.ModelSettings;

final class NameChangeSCSTask implements Runnable {
   final SCSEditor owner;
   private final String elementName;

   NameChangeSCSTask(SCSEditor owner, String elementName) {
      this.owner = owner;
      this.elementName = elementName;
   }

   public void run() {
      if (this.owner.closed)
         return;
      Subbasin2 subbasin = (Subbasin2)this.owner.basin.getElement(this.elementName);
      if (subbasin == null)
         return;

      EditableTableModel2 model = (EditableTableModel2)this.owner.table.getModel();
      int rows = model.getRowCount();
      for (int i=0; i<rows; i++) {
         String data = (String)model.getValueAt(i, 0);
         if (ModelSettings.getCollator().compare(data, this.elementName) == 0) {
            ScsTransform2 transform = (ScsTransform2)subbasin.getTransform();
            if (transform.getLag().hasValue()) {
               model.setOriginalValueAt(transform.getLag().toString(), i, 1);
               model.setValueAt(transform.getLag().toString(), i, 1);
            } else {
               model.setOriginalValueAt(new String(), i, 1);
               model.setValueAt(new String(), i, 1);
            }

            if (((String)model.getValueAt(i, 1)).length() < 1) {
               model.setValueAt(transform.getLag().toString(), i, 1);
            }

            this.owner.table.refresh();
            return;
         }
      }
   }
}
