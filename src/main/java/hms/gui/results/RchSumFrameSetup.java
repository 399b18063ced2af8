/*
 * Fills a ReachSummaryFrame with an OutflowSummaryPanel that includes a subtitle. The frame title
 * is the RchSum_Title message formatted with the label as its first argument. The panel is stored
 * in frame.panel so the frame can reach it, and pack sizes the frame to the panel.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class RchSumFrameSetup implements Runnable
{
    final ReachSummaryFrame frame;
    private final String label;
    private final ResultData data;
    private final int kind;
    private final String title;
    private final String subtitle;
    
    RchSumFrameSetup(final ReachSummaryFrame frame, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        this.frame = frame;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("RchSum_Title"), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Clearing first keeps a second run from leaving the old panel next to the new one.
        contentPane.removeAll();
        this.frame.panel = new OutflowSummaryPanel(this.data, this.kind, this.title, this.subtitle, this.label);
        contentPane.add(this.frame.panel);
        this.frame.pack();
    }
}
