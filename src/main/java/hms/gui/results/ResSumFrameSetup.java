/*
 * Fills a GraphUpdater frame with a ReservoirResultPanel that includes a subtitle. The title is
 * the ResSum_Title message formatted with the label as its first argument. The panel is stored in
 * frame.panel so the frame can reach it, and pack then sizes the frame to fit the panel.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class ResSumFrameSetup implements Runnable
{
    final GraphUpdater frame;
    private final String label;
    private final ResultData data;
    private final int kind;
    private final String title;
    private final String subtitle;
    
    ResSumFrameSetup(final GraphUpdater frame, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        this.frame = frame;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("ResSum_Title"), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Clearing first means a rerun replaces the old panel instead of showing both.
        contentPane.removeAll();
        this.frame.panel = new ReservoirResultPanel(this.data, this.kind, this.title, this.subtitle, this.label);
        contentPane.add(this.frame.panel);
        this.frame.pack();
    }
}
