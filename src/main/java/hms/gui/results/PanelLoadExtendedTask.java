package hms.gui.results;

import java.awt.Component;

/**
 * Fills a ScheduledResultsPanel with a SourceResultPanel that includes the subtitle, titled by the SrcTS_Title pattern.
 */
final class PanelLoadExtendedTask extends FramePanelTask<ScheduledResultsPanel>
{
    PanelLoadExtendedTask(final ScheduledResultsPanel frame, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        super(frame, "SrcTS_Title", label, data, kind, title, subtitle);
    }

    @Override
    Component newPanel() {
        return this.frame.content = new SourceResultPanel(this.data, this.kind, this.title, this.subtitle, this.label);
    }
}
