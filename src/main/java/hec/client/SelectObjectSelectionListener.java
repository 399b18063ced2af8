/*
 * Keeps the select dialog's button 8 enabled only while the selected row is not marked locked.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectObjectSelectionListener implements ListSelectionListener {
	final SelectObjectDialog selectObjectDialog;
	
	SelectObjectSelectionListener(SelectObjectDialog selectObjectDialog) {
		this.selectObjectDialog = selectObjectDialog;
	}
	
	/**
	 * Table selection event.
	 * 
	 * @param e
	 *                Table selection event.
	 */
	public void valueChanged(ListSelectionEvent e) {
		int sRow = selectObjectDialog.table.getSelectedRow();
		
		// When no row is selected, the button keeps its current state.
		if (sRow < 0) return;
		
		// locked must hold an entry for every table row, indexed the same way as the table.
		selectObjectDialog.buttonPanel.setButtonEnable(8, !selectObjectDialog.locked[sRow]);
	}
}
