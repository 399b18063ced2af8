/*
 * Routes a window-closing request to the frame's Exit_Action, but only for events whose source is
 * that same frame.
 */
package hec.dataTable;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
	final HecDataTableFrame frame;
	WindowCloseListener(HecDataTableFrame dtf){
		super();
		frame = dtf;
	}
	
    @Override
    public void windowClosing(WindowEvent e)
    {
    	if (e.getSource() == frame)
    		frame.Exit_Action();
    }
}
