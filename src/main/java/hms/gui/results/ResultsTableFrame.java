/*
 * Junction result frame whose content comes from a JctTsFrameSetup queued on the event thread, so
 * it runs after the superclass constructor has finished.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame showing a junction's time-series results; filled later on the event thread.
 */
public class ResultsTableFrame extends ResultsFrame2
{
    public ResultsTableFrame(int kind, String elementName, String label) {
        super(kind, elementName, label);
        // The form without a subtitle passes an empty one to the same setup.
        SwingUtilities.invokeLater(new JctTsFrameSetup(this, label, this, kind, elementName, ""));
    }

    public ResultsTableFrame(int kind, String elementName, String subtitle, String label) {
        super(kind, elementName, subtitle, label);
        SwingUtilities.invokeLater(new JctTsFrameSetup(this, label, this, kind, elementName, subtitle));
    }
}
