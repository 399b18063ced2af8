/*
 * Subbasin summary frame whose content is filled by a task queued on the event thread, with a
 * different task depending on whether a subtitle is given.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame showing a subbasin's summary results; filled later on the event thread.
 */
public class SubbasinSummaryFrame extends ChartResultFrame
{
    public SubbasinSummaryFrame(int kind, String elementName, String label) {
        super(kind, elementName, label);
        // Without a subtitle, a SubSummaryUpdater fills the frame.
        SwingUtilities.invokeLater(new SubSummaryUpdater(this, label, this, kind, elementName));
    }

    public SubbasinSummaryFrame(int kind, String elementName, String subtitle, String label) {
        super(kind, elementName, subtitle, label);
        // With a subtitle, a SubSummaryPairUpdater receives it.
        SwingUtilities.invokeLater(new SubSummaryPairUpdater(this, label, this, kind, elementName, subtitle));
    }
}
