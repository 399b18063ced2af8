/*
 * Result frame for a reach summary whose content is built after construction. Each constructor
 * queues a setup task on the event thread: RchSumFrameSetup for the subtitle form,
 * RchSumFrameSetupShort otherwise. The frame passes itself both as the frame to fill and as the
 * ResultData that the panel reads.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class ReachSummaryFrame extends ChartResultFrame
{
    public ReachSummaryFrame(final int kind, final String title, final String label) {
        super(kind, title, label);
        this.initView(kind, title, label);
    }
    
    public ReachSummaryFrame(final int kind, final String title, final String subtitle, final String label) {
        super(kind, title, subtitle, label);
        this.initViewWithSubtitle(kind, title, subtitle, label);
    }
    
    public void initView(final int kind, final String title, final String label) {
        // Can be called again, because the setup clears the content pane and so replaces the panel
        // rather than adding a second.
        SwingUtilities.invokeLater(new RchSumFrameSetupShort(this, label, this, kind, title));
    }
    
    public void initViewWithSubtitle(final int kind, final String title, final String subtitle, final String label) {
        SwingUtilities.invokeLater(new RchSumFrameSetup(this, label, this, kind, title, subtitle));
    }
}
