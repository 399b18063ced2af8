/*
 * Forwards the closing event of an OptResultFrame to its onClosing method, which hides and
 * disposes the frame and its graph.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class FrameCloseListener2 extends InternalFrameAdapter
{
    final OptResultFrame frame;
    
    FrameCloseListener2(final OptResultFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public void internalFrameClosing(final InternalFrameEvent internalFrameEvent) {
        this.frame.onClosing();
    }
}
