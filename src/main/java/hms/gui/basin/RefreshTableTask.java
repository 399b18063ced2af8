/*
 * Syncs the owner's table with a list of subbasins. It adds or removes rows until the count
 * matches, then writes each precipitation element's name, its gage name and, when the model has a
 * third column, its storm total. Each cell gets the same value as its current and its original
 * value. Nothing happens once the owner is disposed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.precip.PrecipitationGage;
import hms.model.precip.Subbasin;

import java.util.List;

final class RefreshTableTask implements Runnable {

    final BasinTabHandler owner;
    private final List rows;


    RefreshTableTask(BasinTabHandler th, List l) {
        owner = th;
        rows = l;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

		int actualRows = owner.table.getRowCount();
		int requiredRows = rows.size();

		// Table automatically calls the *Value methods in our dataModel for every cell

		if ( actualRows < requiredRows ) {			// add rows
			// For 2 rows and 4 subbasins, two rows are added; for 4 rows and 2 subbasins, the
			// other branch removes two.
			int addRows = requiredRows - actualRows;
			for ( int i = 0; i < addRows; i++ ) {
				owner.table.addRow();
			}
		}
		else if ( actualRows > requiredRows ) {		// delete row(s)
			int deleteRows = actualRows - requiredRows;
			for ( int i = 0; i < deleteRows; i++ ) {
               owner.table.removeRow();
			}
		}


		EditableTableModel2 dm = (EditableTableModel2)owner.table.getModel();

		for ( int i = 0; i < requiredRows; i++ ) {
			Subbasin element = (Subbasin)rows.get( i );
			// Each element must be a Subbasin whose precipitation element is a PrecipitationGage, otherwise
			// the casts throw.
			PrecipitationGage df = (PrecipitationGage)element.getPrecipElement();

			dm.setValueAt( df.getName(), i, 0 );
			dm.setOriginalValueAt( df.getName(), i, 0 );

			// A null or empty gage name shows the Hyeto_GagesNoName message, the same text
			// RenameGageTask writes into matching cells.
			if ( ( df.getGageName() != null ) && ( df.getGageName().length() > 0 ) ) {
			    dm.setValueAt( df.getGageName(), i, 1 );
				dm.setOriginalValueAt( df.getGageName(), i, 1 );
			}
			else {
			    dm.setValueAt( Messages.getMessage("Hyeto_GagesNoName"), i, 1 );
				dm.setOriginalValueAt( Messages.getMessage("Hyeto_GagesNoName"), i, 1 );
			}

			// Storm totals are written only when the model has more than two columns.
			if ( dm.getColumnCount() > 2 ) {
				// A storm total without a value becomes an empty cell instead of text.
				if ( df.getStormTotal().hasValue() ) {
					dm.setValueAt( df.getStormTotal().toString(), i, 2 );
					dm.setOriginalValueAt( df.getStormTotal().toString(), i, 2 );
				}
				else {
					dm.setValueAt( "", i, 2 );
					dm.setOriginalValueAt( "", i, 2 );
				}
			}
		}

		owner.table.refresh();
    }
}
