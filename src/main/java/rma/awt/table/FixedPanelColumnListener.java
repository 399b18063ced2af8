package rma.awt.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final  class  FixedPanelColumnListener implements TableColumnModelListener{
    final  TwoTablesOneFixedPanel panel;
    /**
     * The model's columns as of its last add, remove or move; empty before the first of these.
     */
    private List<TableColumn> columns = new ArrayList<TableColumn>();

     FixedPanelColumnListener(  TwoTablesOneFixedPanel panel ){
       super();
       this.panel=panel;
     }

     /**
      * getToIndex is the new column's position, so the listener goes on that column.
      */
     public void columnAdded(TableColumnModelEvent e){
	 if(e.getSource() instanceof TableColumnModel){
	   panel.addColumnListener(((TableColumnModel)e.getSource()).getColumn(e.getToIndex()));
	   columns = Collections.list(((TableColumnModel)e.getSource()).getColumns());

	 }
     }

     public void columnRemoved(TableColumnModelEvent e){
	 if(e.getSource() instanceof TableColumnModel){
	    List<TableColumn> before = columns;
	    columns = Collections.list(((TableColumnModel)e.getSource()).getColumns());
            // The model tells of a removal only once the column is gone, so the column is taken from
            // those remembered before it; an index past them (a column from before this listener's
            // first event) returns early.
            if(e.getFromIndex()<0||
	       e.getFromIndex()>=before.size())
	       return;
	    panel.removeColumnListener(before.get(e.getFromIndex()));
	 }
     }

   /**
    * A move only changes the order remembered; selection and margin changes need no work, since
    * listeners stay on the column objects.
    */
   public void columnMoved(TableColumnModelEvent e){
       if(e.getSource() instanceof TableColumnModel)
	   columns = Collections.list(((TableColumnModel)e.getSource()).getColumns());
     }

   public void columnSelectionChanged(ListSelectionEvent e){}

   public void columnMarginChanged(ChangeEvent e){}
}
