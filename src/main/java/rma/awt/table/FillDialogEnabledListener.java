/*
 * Enables the fill dialog's limit field while the watched item is selected and disables it when it
 * is deselected.
 */
package rma.awt.table;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final  class FillDialogEnabledListener implements ItemListener{
    final  RmaJTableFillDialog dialog;

    FillDialogEnabledListener(  RmaJTableFillDialog dialog ){
       super();
       this.dialog=dialog;
    }

    public void itemStateChanged( ItemEvent e ){
       // e.SELECTED is reached through the instance but is the static ItemEvent constant.
       dialog.limitField.setEnabled(e.getStateChange()==e.SELECTED);
    }
}
