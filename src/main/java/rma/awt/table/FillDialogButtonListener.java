/*
 * Handles the fill dialog's command buttons. Event id 8 fills the table, clears the cancelled flag
 * and hides the dialog, while id 4 marks it cancelled and hides it.
 */
package rma.awt.table;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final  class FillDialogButtonListener implements ButtonCmdPanelListener{
    final  RmaJTableFillDialog dialog;

    FillDialogButtonListener(  RmaJTableFillDialog dialog ){
       super();
       this.dialog=dialog;
    }

    public void buttonCmdActionPerformed( ActionEvent e ){
       // Any other event id leaves the dialog open and unchanged.
       switch(e.getID()){
       case 8:
	  dialog.fillTable();
	  dialog.cancelled=false;
	  dialog.setVisible(false);
	  break;
       case 4:
	  dialog.cancelled=true;
	  dialog.setVisible(false);
	  break;
       }
    }
}
