/*
 * Diversion result frame whose content comes from a DivTsFrameSetup queued on the event thread, so
 * it runs after the superclass constructor has finished.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame showing a diversion's time-series results; filled later on the event thread.
 */
public class ResultsStatFrame extends ResultsFrame2
{
    public ResultsStatFrame(int kind, String elementName, String label) {
        super(kind, elementName, label);
        // The form without a subtitle passes an empty one to the same setup.
        SwingUtilities.invokeLater(new DivTsFrameSetup(this, label, this, kind, elementName, ""));
    }

    public ResultsStatFrame(int kind, String elementName, String subtitle, String label) {
        super(kind, elementName, subtitle, label);
        SwingUtilities.invokeLater(new DivTsFrameSetup(this, label, this, kind, elementName, subtitle));
    }
}
