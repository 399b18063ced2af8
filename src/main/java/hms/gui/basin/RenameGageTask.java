/*
 * Scans column 1 of the owner's table and replaces each cell that matches the given name, by the
 * model's name comparator, with the no-name message. Only current values change; original values
 * stay as they were.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.data.ModelSettings;

final class RenameGageTask implements Runnable {

    final BasinTabHandler owner;
    private final String name;

    RenameGageTask(BasinTabHandler th, String str) {
		owner = th;
		name = str;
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
			// Column 1 must hold Strings, or the cast throws.
			String s = (String)dm.getValueAt(i,1);

			// Compare strings
			if ( ModelSettings.nameComparator().compare(s,name) == 0 ) {
				dm.setValueAt( Messages.getMessage("Hyeto_GagesNoName"), i, 1 );
			}
		}

    }
}
