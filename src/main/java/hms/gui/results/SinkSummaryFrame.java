/*
 * Sink summary frame whose content is filled by a task queued on the event thread, with a
 * different task depending on whether a subtitle is given.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame showing a sink's summary results; filled later on the event thread.
 */
public class SinkSummaryFrame extends ChartResultFrame
{
    public SinkSummaryFrame(int kind, String elementName, String label) {
        super(kind, elementName, label);
        // Without a subtitle, a SinkSummaryFrameBuilder fills the frame.
        SwingUtilities.invokeLater(new SinkSummaryFrameBuilder(this, label, this, kind, elementName));
    }

    public SinkSummaryFrame(int kind, String elementName, String subtitle, String label) {
        super(kind, elementName, subtitle, label);
        // With a subtitle, a SinkSummaryFrameUpdater receives it.
        SwingUtilities.invokeLater(new SinkSummaryFrameUpdater(this, label, this, kind, elementName, subtitle));
    }
}
