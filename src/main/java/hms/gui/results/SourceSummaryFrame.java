/*
 * Source summary frame filled later on the event thread by SrcSumFrameSetup, which stores a
 * SourceResultPanel2 in the frame's panel field.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame showing a source's summary results; filled later on the event thread.
 */
public class SourceSummaryFrame extends ChartResultFrame
{
    public SourceSummaryFrame(int kind, String elementName, String label) {
        super(kind, elementName, label);
        // elementName reaches the panel as its run name and label as its element name. An empty
        // subtitle gives an empty analysis name.
        SwingUtilities.invokeLater(new SrcSumFrameSetup(this, label, this, kind, elementName, ""));
    }

    public SourceSummaryFrame(int kind, String elementName, String subtitle, String label) {
        super(kind, elementName, subtitle, label);
        SwingUtilities.invokeLater(new SrcSumFrameSetup(this, label, this, kind, elementName, subtitle));
    }
}
