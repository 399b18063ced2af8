/*
 * Resets the client frame's status message to "Ready" on every mouse movement over the component
 * this listener is attached to.
 */
package hec.client;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Mouse motion adapter.
 */
class StatusBarMouseMotionListener extends MouseMotionAdapter {
    final HecClientFrame frame;

    StatusBarMouseMotionListener(HecClientFrame hecclientframe) {
        frame = hecclientframe;
    }

    public void mouseMoved(MouseEvent e) {
        frame.printStatus("Ready"); // reset status to ready

        return;
    }
}
