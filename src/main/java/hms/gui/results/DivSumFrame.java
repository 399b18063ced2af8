/*
 * Each constructor runs the ChartResultFrame setup, then queues a DivSumFrameUpdater that gets
 * this frame twice: once as the frame and once as its ResultData owner.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame showing a diversion's summary results; filled later on the event thread.
 */
public class DivSumFrame extends ChartResultFrame
{
    public DivSumFrame(int kind, String elementName, String label) {
        super(kind, elementName, label);
        // The short form passes an empty subtitle, matching the one the superclass stored.
        SwingUtilities.invokeLater(new DivSumFrameUpdater(this, label, this, kind, elementName, ""));
    }

    public DivSumFrame(int kind, String elementName, String subtitle, String label) {
        super(kind, elementName, subtitle, label);
        SwingUtilities.invokeLater(new DivSumFrameUpdater(this, label, this, kind, elementName, subtitle));
    }
}
