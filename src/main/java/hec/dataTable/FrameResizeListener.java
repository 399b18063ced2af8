/*
 * Relays component resize and move events to the HecDataTableFrame given at construction, which
 * handles them in its tableResized and tableMoved methods.
 */
package hec.dataTable;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FrameResizeListener extends ComponentAdapter {
	final HecDataTableFrame frame;
	FrameResizeListener(HecDataTableFrame dtf){
		super();
		frame = dtf;
	}
	
	//Notifies the frame when it is resized or moved
    @Override
    public void componentResized(ComponentEvent e) {
    	frame.tableResized();
    }
    
    @Override
    public void componentMoved(ComponentEvent e) {
    	frame.tableMoved();
    }
}
