/*
 * Writes one sediment reach's lag and straddle duration back into columns 1 and 2 of its row in
 * the straddle editor's table. run() does nothing once the editor is closed. Otherwise it looks
 * the reach up by name, finds the row whose column 0 matches under the ModelSettings name
 * comparator, updates both cells and refreshes the table. A missing reach or an unmatched name
 * leaves the table unchanged.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.LagStraddleRoute;
import hms.model.data.ModelSettings;

final class StraddleCellTask implements Runnable {
  final StraddleStaggerEditor panel;
  private final String reachName;


  StraddleCellTask(StraddleStaggerEditor editor, String reach) {
    this.panel = editor;
    reachName = reach;
  }

  @Override
  public void run() {
    if (panel.closed) return;

    // The element must be a SedimentReach and its routing method a LagStraddleRoute, or the casts
    // throw ClassCastException.
    SedimentReach reach = (SedimentReach)panel.basin.getElement(reachName);
    if (reach != null) {
      EditableTableModel2 model = (EditableTableModel2)panel.table.getModel();
      int numberOfRows = model.getRowCount();
      int row;

      // find the table row for reachName
      for(row=0;row<numberOfRows;row++){
         String system = (String)model.getValueAt(row,0);
         if(ModelSettings.getNameComparator().compare(system,reachName) != 0)
            continue;
         // we found the row argument, now replace its values with
         // the specified reach values

         LagStraddleRoute straddle = (LagStraddleRoute)reach.getRoutingMethod();

         // (row,1) Lag
         if (straddle.getLag().hasValue()) {
           model.setOriginalValueAt(straddle.getLag().toString(), row, 1);
           model.setValueAt(straddle.getLag().toString(), row, 1);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 1);
           model.setValueAt(new java.lang.String(), row, 1);
         }
         // An empty cell here means the lag had no value; its toString() text then becomes the
         // displayed value while the original stays empty.
         if (((String)model.getValueAt(row, 1)).length() < 1) {
           model.setValueAt(straddle.getLag().toString(), row, 1);
         }

         // (row,2) Straddling Time
         if (straddle.getStraddleDuration().hasValue()) {
           model.setOriginalValueAt(straddle.getStraddleDuration().toString(), row, 2);
           model.setValueAt(straddle.getStraddleDuration().toString(), row, 2);
         } else {
           model.setOriginalValueAt(new java.lang.String(), row, 2);
           model.setValueAt(new java.lang.String(), row, 2);
         }
         if (((String)model.getValueAt(row, 2)).length() < 1) {
           model.setValueAt(straddle.getStraddleDuration().toString(), row, 2);
         }
         // row was found and was updated we can finish
         panel.table.refresh();
         // Only the first matching row is updated and refreshed.
         return;
      }
    }
  }
}
