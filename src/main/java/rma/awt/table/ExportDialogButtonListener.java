/*
 * Handles the export dialog's command buttons. Event id 8 clears the cancelled flag, calls
 * doPreferences(true) and hides the dialog, while id 4 sets cancelled and hides it.
 */
package rma.awt.table;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final  class ExportDialogButtonListener implements ButtonCmdPanelListener{
    final  RmaJTableExportDialog dialog;

    ExportDialogButtonListener(  RmaJTableExportDialog dialog ){
       super();
       this.dialog=dialog;
    }

    public void buttonCmdActionPerformed( ActionEvent e ){
       // Any other event id leaves the dialog open and unchanged.
       switch(e.getID()){
       case 8:
	 dialog.cancelled=false;
	 dialog.doPreferences(true);
	 dialog.setVisible( false );
	 break;
       case 4:
	  dialog.cancelled=true;
	  dialog.setVisible(false);
       }
    }
}
