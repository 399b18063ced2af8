package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills a ScheduledResultsPanel with a SourceResultPanel that includes the subtitle. The title comes from the
 * SrcTS_Title pattern, with the label as {0}.
 */
final class PanelLoadExtendedTask implements Runnable
{
    final ScheduledResultsPanel frame;
    private final String label;
    private final ResultData data;
    private final int kind;
    private final String title;
    private final String subtitle;
    
    PanelLoadExtendedTask(final ScheduledResultsPanel frame, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        this.frame = frame;
        this.label = label;
        this.data = data;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
    }
    
    @Override
    public void run() {
        this.frame.setTitle(MessageFormat.format(Messages.getMessage("SrcTS_Title"), this.label));
        final Container contentPane = this.frame.getContentPane();
        // Clearing first leaves exactly one panel. Pack runs after the add so the frame fits it.
        contentPane.removeAll();
        this.frame.content = new SourceResultPanel(this.data, this.kind, this.title, this.subtitle, this.label);
        contentPane.add(this.frame.content);
        this.frame.pack();
    }
}
