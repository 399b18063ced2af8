/*
 * Table model showing the last fixedColumnCount rows of the panel's shared cellData, with column
 * titles taken from the panel's headers.
 */
package rma.awt.table;

import javax.swing.table.AbstractTableModel;

final  class ScrollPanelTableModel extends AbstractTableModel{
    final  TwoTablesOneFixedPanel panel;

     ScrollPanelTableModel(  TwoTablesOneFixedPanel panel ){
	 super();
	 this.panel=panel;
     }

     public int getColumnCount(){
	 return panel.headers.length;
     }

     public int getRowCount(){
       return panel.fixedColumnCount;
     }

     public String getColumnName(int col){
      return (String)panel.headers[col];
     }

     public Object getValueAt(int row,int col){

	// Row indexes are shifted past the rows shown by the fixed panel model. With 10 rows and
	// fixedColumnCount 3, row 0 here reads cellData[7].
	return panel.cellData[row+(panel.cellData.length-panel.fixedColumnCount)][col];
     }

    }
