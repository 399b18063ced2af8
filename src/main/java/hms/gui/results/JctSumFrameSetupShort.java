/*
 * Runnable that fills a JunctionSummaryFrame with a JunctionResultPanel built without a subtitle.
 * The title comes from the JctSum_Title message formatted with the label. The panel is kept in
 * frame.panel, and pack sizes the frame to it.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class JctSumFrameSetupShort implements Runnable
{
    final JunctionSummaryFrame frame;
    private final String label;
    private final ResultData data;
    private final int kind;
    private final String title;
    
    JctSumFrameSetupShort(final JunctionSummaryFrame frame, final String label, final ResultData data, final int kind, final String title) {
        this.frame = frame;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("JctSum_Title"), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Removing the old content first keeps repeated runs from stacking panels in the frame.
        contentPane.removeAll();
        this.frame.panel = new JunctionResultPanel(this.data, this.kind, this.title, this.label);
        contentPane.add(this.frame.panel);
        this.frame.pack();
    }
}
