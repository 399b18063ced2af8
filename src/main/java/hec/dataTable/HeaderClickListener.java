package hec.dataTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

final class HeaderClickListener extends MouseAdapter {
	final HecDataTable dataTable;
	private final JTable table;

	HeaderClickListener(HecDataTable table, JTable jtable){
		super();
		this.dataTable = table;
		this.table = jtable;
	}

	@Override
	public void mouseClicked(MouseEvent event){

	TableColumnModel colModel = table.getColumnModel();
	 // The index of the column whose header was clicked
   	int vColIndex = colModel.getColumnIndexAtX(event.getX());
   	int mColIndex = table.convertColumnIndexToModel(vColIndex);
	// Only select on a single click on a column header

    if ((event.getClickCount() == 1) && (mColIndex != -1)) {
			dataTable.selectColumnHeader(mColIndex);
		}
   // The header is repainted on every click so the selection highlight updates.
   table.getTableHeader().repaint();
	}
}
