package hms.gui.results;

import java.awt.Component;

/**
 * Fills a source time-series frame with a SourceResultPanel without a subtitle, titled by the SrcTS_Title pattern.
 */
final class PanelLoadTask extends FramePanelTask<ScheduledResultsPanel>
{
    PanelLoadTask(final ScheduledResultsPanel frame, final String label, final ResultData data, final int kind, final String title) {
        super(frame, "SrcTS_Title", label, data, kind, title, null);
    }

    @Override
    Component newPanel() {
        return this.frame.content = new SourceResultPanel(this.data, this.kind, this.title, this.label);
    }
}
