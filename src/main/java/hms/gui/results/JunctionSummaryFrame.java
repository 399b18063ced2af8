/*
 * Each constructor runs the ChartResultFrame setup, then queues a fill task that gets this frame
 * as both the frame and its ResultData owner.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame showing a junction's summary results; filled later on the event thread.
 */
public class JunctionSummaryFrame extends ChartResultFrame
{
    public JunctionSummaryFrame(int kind, String elementName, String label) {
        super(kind, elementName, label);
        // Without a subtitle the short setup task is queued; the superclass has already stored an
        // empty subtitle.
        SwingUtilities.invokeLater(new JctSumFrameSetupShort(this, label, this, kind, elementName));
    }

    public JunctionSummaryFrame(int kind, String elementName, String subtitle, String label) {
        super(kind, elementName, subtitle, label);
        SwingUtilities.invokeLater(new JctSumFrameSetup(this, label, this, kind, elementName, subtitle));
    }
}
