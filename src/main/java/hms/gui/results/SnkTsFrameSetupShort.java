/*
 * Fills a GraphFrame with a SinkResultPanel built without a subtitle. The title comes from the
 * SnkTS_Title message formatted with the label. The panel is kept in frame.content, and pack sizes
 * the frame to it.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class SnkTsFrameSetupShort implements Runnable
{
    final GraphFrame frame;
    private final String label;
    private final ResultData data;
    private final int kind;
    private final String title;
    
    SnkTsFrameSetupShort(final GraphFrame frame, final String label, final ResultData data, final int kind, final String title) {
        this.frame = frame;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("SnkTS_Title"), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Removing the old content first keeps repeated runs from stacking panels.
        contentPane.removeAll();
        this.frame.content = new SinkResultPanel(this.data, this.kind, this.title, this.label);
        contentPane.add(this.frame.content);
        this.frame.pack();
    }
}
