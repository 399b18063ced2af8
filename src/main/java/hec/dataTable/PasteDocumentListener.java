package hec.dataTable;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class PasteDocumentListener implements DocumentListener
{
	final HecDataTable dataTable;
	PasteDocumentListener(HecDataTable table){
		dataTable = table;
	}	
	
	@Override
	public void insertUpdate(DocumentEvent event){
		try{	

			// Inserts of 12 characters or fewer are treated as typing and are not checked for a
			// paste.
			if  (event.getLength() <= 12)
				return;	
	
			Document dc =event.getDocument();
			String s = dc.getText(0, dc.getLength());

			// The whole editor text is tested using column 0's rules.
			if (dataTable._tableData.isPasteString(s, 0)) {
				dataTable.paste();

				//if an editor is currently open and the paste string is pasted, then cancel the editor
				int row = dataTable.getSelectedRow();  //gets view row
				row = dataTable.convertRowIndexToModel(row);  //convert to model row to correctly find the table editor
				int col = dataTable.getSelectedColumn();

				// Any exception here, including failure to find a selected cell, is swallowed.
				dataTable.getCellEditor(row, col).cancelCellEditing();
			}

		}
		catch (Exception e) {
		}
	}


	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	}
}
