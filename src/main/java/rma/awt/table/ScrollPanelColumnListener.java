package rma.awt.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

final  class ScrollPanelColumnListener implements TableColumnModelListener{
    final  TwoTablesOneFixedPanel panel;

     ScrollPanelColumnListener(  TwoTablesOneFixedPanel panel ){
       super();
       this.panel=panel;
     }

   /**
    * getToIndex is the new column's position, so the listener goes on that column.
    */
   public void columnAdded(TableColumnModelEvent e){
     if(e.getSource() instanceof TableColumnModel){
	 panel.addColumnListener(((TableColumnModel)e.getSource()).getColumn(e.getToIndex()));
       }
     }

   public void columnRemoved(TableColumnModelEvent e){
     if(e.getSource() instanceof TableColumnModel){
		// The from index may already be past the end of the model; out of range returns early so
		// getColumn does not throw.
		if(e.getFromIndex()<0||
	       e.getFromIndex()>=((TableColumnModel)e.getSource()).getColumnCount())
	       return;
	    panel.removeColumnListener(((TableColumnModel)e.getSource()).getColumn(e.getFromIndex()));
	   }
      }

   /**
    * Moves, selection and margin changes need no work, since listeners stay on the column objects.
    */
   public void columnMoved(TableColumnModelEvent e){
     }

   public void columnSelectionChanged(ListSelectionEvent e){}

   public void columnMarginChanged(ChangeEvent e){}
  }
