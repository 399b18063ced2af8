/*
 * Replaces oldName with newName in each column 1 cell of the owner's table that matches by the
 * model's name comparator. Original values are left as they were, and nothing happens once the
 * owner is disposed.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel2;
import hms.model.data.ModelSettings;

final class RenameRowsTask implements Runnable {

    final BasinTabHandler owner;
    private final String oldName;
    private final String newName;
    
    RenameRowsTask(BasinTabHandler owner, String oldName, String newName) {
        this.owner = owner;
        this.oldName = oldName;
        this.newName = newName;
    }
    
    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

		// Table automatically calls the *Value methods in our dataModel for every cell

		EditableTableModel2 dm = (EditableTableModel2)owner.table.getModel();
		int rows = dm.getRowCount();

		for ( int i = 0; i < rows; i++ )
		{
			String s = (String)dm.getValueAt(i,1);

			// Compare strings
			if ( ModelSettings.nameComparator().compare(s,oldName) == 0 ) {
				dm.setValueAt( newName, i, 1 );
			}
		}
    }
}
