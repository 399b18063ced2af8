package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills a source time-series frame with a SourceResultPanel without a subtitle. The panel is stored in content,
 * not panel.
 */
final class PanelLoadTask implements Runnable
{
    final ScheduledResultsPanel frame;
    private final String label;
    private final ResultData data;
    private final int kind;
    private final String title;
    
    PanelLoadTask(final ScheduledResultsPanel frame, final String label, final ResultData data, final int kind, final String title) {
        this.frame = frame;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("SrcTS_Title"), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Clearing first leaves exactly one panel, and pack must come after the add.
        contentPane.removeAll();
        this.frame.content = new SourceResultPanel(this.data, this.kind, this.title, this.label);
        contentPane.add(this.frame.content);
        this.frame.pack();
    }
}
