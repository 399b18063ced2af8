/*
 * Runnable that fills a JunctionSummaryFrame with a JunctionResultPanel that includes a subtitle.
 * The frame title is the JctSum_Title message formatted with the label as its first argument. The
 * new panel is stored in frame.panel so the frame can reach it, and pack then sizes the frame to
 * fit it.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class JctSumFrameSetup implements Runnable
{
    final JunctionSummaryFrame frame;
    private final String label;
    private final ResultData data;
    private final int kind;
    private final String title;
    private final String subtitle;
    
    JctSumFrameSetup(final JunctionSummaryFrame frame, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        this.frame = frame;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("JctSum_Title"), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Clearing first means a second run replaces the old panel instead of leaving it next to
        // the new one.
        contentPane.removeAll();
        this.frame.panel = new JunctionResultPanel(this.data, this.kind, this.title, this.subtitle, this.label);
        contentPane.add(this.frame.panel);
        this.frame.pack();
    }
}
