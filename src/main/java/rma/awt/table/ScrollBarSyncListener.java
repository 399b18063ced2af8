/*
 * Mirrors one scroll bar onto another. Each adjustment event's value is copied to the scroll bar
 * given at construction, so the two keep the same position.
 */
package rma.awt.table;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

final  class ScrollBarSyncListener implements AdjustmentListener{
    final  TwoTablesOneFixedPanel panel;

     ScrollBarSyncListener( TwoTablesOneFixedPanel panel,JScrollBar scrollBar ){
       super();
       this.panel=panel;
       this.scrollBar=scrollBar;
     }

     public void  adjustmentValueChanged(AdjustmentEvent e){
       scrollBar.setValue(e.getValue());
     }

    private final  JScrollBar scrollBar;
}
