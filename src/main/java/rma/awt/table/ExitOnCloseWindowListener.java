/*
 * Ends the Java process with status 0 when a window it listens to starts closing.
 */
package rma.awt.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final  class ExitOnCloseWindowListener extends WindowAdapter{

    ExitOnCloseWindowListener(){
       super();
    }

    public void windowClosing( WindowEvent e ){ 	System.exit(0); }
}
