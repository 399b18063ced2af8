/*
 * Brings the owner's node table in line with a vector of GroupMember rows. It first adds or
 * removes rows until the counts match, then writes each member's name and degree, minute and
 * second parts into columns 0 to 3. Each cell gets the same value as its current and its original
 * value, so both agree after the sync. Nothing happens once the owner is disposed.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel2;
import hms.model.data.Angle;
import hms.model.precip.GroupMember;

import java.util.Vector;

final class GageRowsSyncTask implements Runnable {

    final InverseNodePanel owner;
    private final Vector rows;


    GageRowsSyncTask(InverseNodePanel inp,Vector v) {
        owner = inp;
        rows = v;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

		int actualRows = owner.nodeTable.getRowCount();
		int requiredRows = rows.size();

		// Table automatically calls the *Value methods in our dataModel for every cell

		if ( actualRows < requiredRows ) {			// add rows
			// With 3 rows shown and 5 members, addRows is 2; with 5 shown and 3 members, the other
			// branch removes 2.
			int addRows = requiredRows - actualRows;
			for ( int i = 0; i < addRows; i++ ) {
				owner.nodeTable.addRow();
			}
		}
		else if ( actualRows > requiredRows ) {		// delete row(s)
			int deleteRows = actualRows - requiredRows;
			for ( int i = 0; i < deleteRows; i++ ) {
               owner.nodeTable.removeRow();
			}
		}


		EditableTableModel2 dm = (EditableTableModel2)owner.nodeTable.getModel();

		for ( int i = 0; i < requiredRows; i++ ) {
			// Every element must be a GroupMember, or the cast throws.
			GroupMember df = (GroupMember)rows.elementAt( i );

			dm.setValueAt( df.getName(), i, 0 );
			dm.setOriginalValueAt( df.getName(), i, 0 );

			Angle angle = df.getAngle();

			// An invalid angle blanks all three angle columns; a valid one still blanks any single
			// part that is null or empty.
			if ( angle.isValid() ) {
				if ( ( angle.getDegreePart() != null ) && ( angle.getDegreePart().length() > 0 ) ) {
					dm.setValueAt( angle.getDegreePart(), i, 1 );
					dm.setOriginalValueAt( angle.getDegreePart(), i, 1 );
				}
				else {
					dm.setValueAt( "", i, 1 );
					dm.setOriginalValueAt( "", i, 1 );
				}

				if ( ( angle.getMinutePart() != null ) && ( angle.getMinutePart().length() > 0 ) ) {
					dm.setValueAt( angle.getMinutePart(), i, 2 );
					dm.setOriginalValueAt( angle.getMinutePart(), i, 2 );
				}
				else {
					dm.setValueAt( "", i, 2 );
					dm.setOriginalValueAt( "", i, 2 );
				}

				if ( ( angle.getSecondPart() != null ) && ( angle.getSecondPart().length() > 0 ) ) {
					dm.setValueAt( angle.getSecondPart(), i, 3 );
					dm.setOriginalValueAt( angle.getSecondPart(), i, 3 );
				}
				else {
					dm.setValueAt( "", i, 3 );
					dm.setOriginalValueAt( "", i, 3 );
				}
			}
			else {
				dm.setValueAt( "", i, 1 );
				dm.setOriginalValueAt( "", i, 1 );

				dm.setValueAt( "", i, 2 );
				dm.setOriginalValueAt( "", i, 2 );

				dm.setValueAt( "", i, 3 );
				dm.setOriginalValueAt( "", i, 3 );
			}
		}

		owner.nodeTable.refresh();
    }
}
