/*
 * Passes a window-closing event to the print properties dialog's closeWindow method, but only when
 * the event came from that dialog itself.
 */
package rma.awt.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PrintPropertiesWindowListener extends WindowAdapter{
    final PrintPropertiesDlg dialog;

    PrintPropertiesWindowListener(  PrintPropertiesDlg dialog ){
       super();
       this.dialog=dialog;
    }

    public void windowClosing( WindowEvent e ){
       if( e.getSource()==dialog ){
	  dialog.closeWindow(e);
       }
    }
}
