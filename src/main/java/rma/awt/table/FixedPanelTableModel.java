/*
 * Table model over the panel's shared cellData array that shows its leading rows. The row count is
 * cellData length minus fixedColumnCount, and every column has the same title.
 */
package rma.awt.table;

import javax.swing.table.AbstractTableModel;

final  class FixedPanelTableModel extends AbstractTableModel{
    final  TwoTablesOneFixedPanel panel;

     FixedPanelTableModel(  TwoTablesOneFixedPanel panel ){
	 super();
	 this.panel=panel;
     }

     public int getColumnCount(){
	 return panel.headers.length;
     }

     public int getRowCount(){
       // For example, 10 data rows with fixedColumnCount 3 give 7 rows here; the scroll panel's
       // model shows the last 3.
       return panel.cellData.length-panel.fixedColumnCount;
     }

     public String getColumnName(int col){
      return "% Storage";
     }

     public Object getValueAt(int row,int col){
	return panel.cellData[row][col];
     }

     public void setValueAt(Object s,int row,int col){
       // Writes go straight into the shared array, so the other model reads the new value too.
       panel.cellData[row][col]=s;
     }
}
