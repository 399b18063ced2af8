/*
 * Result frame for a sink time series whose content is built after construction. Each constructor
 * queues a setup task on the event thread: SnkTsFrameSetup when a subtitle is given,
 * SnkTsFrameSetupShort otherwise. The frame passes itself both as the frame to fill and as the
 * ResultData that the SinkResultPanel reads.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class GraphFrame extends ResultsFrame2
{
    public GraphFrame(final int kind, final String title, final String label) {
        super(kind, title, label);
        this.initView(kind, title, label);
    }
    
    public GraphFrame(final int kind, final String title, final String subtitle, final String label) {
        super(kind, title, subtitle, label);
        this.initViewWithSubtitle(kind, title, subtitle, label);
    }
    
    public void initView(final int kind, final String title, final String label) {
        // Can be called again: the setup clears the content pane first, so a second call replaces
        // the panel instead of adding another.
        SwingUtilities.invokeLater(new SnkTsFrameSetupShort(this, label, this, kind, title));
    }
    
    public void initViewWithSubtitle(final int kind, final String title, final String subtitle, final String label) {
        SwingUtilities.invokeLater(new SnkTsFrameSetup(this, label, this, kind, title, subtitle));
    }
}
