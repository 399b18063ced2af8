/*
 * Fills a ReachSummaryFrame with an OutflowSummaryPanel built without a subtitle. The title comes
 * from the RchSum_Title message formatted with the label. The panel is kept in frame.panel, and
 * pack sizes the frame to it.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class RchSumFrameSetupShort implements Runnable
{
    final ReachSummaryFrame frame;
    private final String label;
    private final ResultData data;
    private final int kind;
    private final String title;
    
    RchSumFrameSetupShort(final ReachSummaryFrame frame, final String label, final ResultData data, final int kind, final String title) {
        this.frame = frame;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("RchSum_Title"), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Removing the old content first keeps repeated runs from stacking panels.
        contentPane.removeAll();
        this.frame.panel = new OutflowSummaryPanel(this.data, this.kind, this.title, this.label);
        contentPane.add(this.frame.panel);
        this.frame.pack();
    }
}
