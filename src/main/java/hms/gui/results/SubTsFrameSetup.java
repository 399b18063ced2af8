/*
 * Fills a RainTabHandler frame with an AltSubbasinResultsPanel that includes a subtitle. The title
 * is the SubTS_Title message formatted with the label as its first argument. The panel is stored
 * in frame.content so the frame can reach it, and pack then sizes the frame to fit the panel.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class SubTsFrameSetup implements Runnable
{
    final RainTabHandler frame;
    private final String label;
    private final ResultData data;
    private final int kind;
    private final String title;
    private final String subtitle;
    
    SubTsFrameSetup(final RainTabHandler frame, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        this.frame = frame;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("SubTS_Title"), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Clearing first means a rerun replaces the old panel instead of showing both.
        contentPane.removeAll();
        this.frame.content = new AltSubbasinResultsPanel(this.data, this.kind, this.title, this.subtitle, this.label);
        contentPane.add(this.frame.content);
        this.frame.pack();
    }
}
