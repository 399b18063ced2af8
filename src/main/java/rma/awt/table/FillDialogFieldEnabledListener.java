/*
 * Enables the fill dialog's field box while the watched item is selected and disables it when it
 * is deselected.
 */
package rma.awt.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final  class FillDialogFieldEnabledListener implements ItemListener{
    final  RmaJTableFillDialog dialog;

    FillDialogFieldEnabledListener(  RmaJTableFillDialog dialog ){
       super();
       this.dialog=dialog;
    }

    public void itemStateChanged( ItemEvent e ){
       // e.SELECTED is reached through the instance but is the static ItemEvent constant.
       dialog.fieldBox.setEnabled(e.getStateChange()==e.SELECTED);
    }
}
