/*
 * Runnable that copies one reach's lag into the lag cell (column 1) of the matching row in the
 * owner dialog's table. It finds the reach in the owner's basin by name. It then scans the name
 * column with the model-settings name comparator and stops at the first match. A missing element
 * or no matching row leaves the table untouched.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.basin.SedimentReach;
import hms.model.data.ModelSettings;

final class BasinRowUpdater
        implements Runnable {
    final LagDialog owner;
    private final String basinName;

    BasinRowUpdater(LagDialog owner, String basinName) {
        this.owner = owner;
        this.basinName = basinName;
    }

    @Override
    public void run() {

        // Skips all work once the dialog is closed.
        if (owner.closed) return;

        SedimentReach reach = (SedimentReach) owner.basin.getElement(basinName);
        if (reach == null) return;
        EditableTableModel2 model = (EditableTableModel2) owner.table.getModel();
        int rows = model.getRowCount();
        for( int i = 0; i < rows; i++ ) {
            String name = (String) model.getValueAt(i, 0);
            if( ModelSettings.nameComparator().compare(name, basinName) == 0 ) {

              // Assumes the reach routes by lag; any other routing method makes this cast throw.
              final hms.model.basin.reach.LagRoute elem = (hms.model.basin.reach.LagRoute) reach.getRoutingMethod();

              if(elem.getLag().isDefined() ) {
                model.setOriginalValueAt( elem.getLag().toString(), i, 1 );
                model.setValueAt( elem.getLag().toString(), i, 1 );
              }
              else {
                model.setOriginalValueAt( new String(), i, 1 );
                model.setValueAt( new String(), i, 1 );
              }
              // When the lag is undefined, the original value stays empty while the current value
              // gets the lag's own text.
              if( ( (String) model.getValueAt(i, 1) ).length() < 1 )
                    model.setValueAt( elem.getLag().toString(), i, 1 );

              owner.table.refresh();
              return;
            }
        }
    }


}
