package hms.gui.results;

import java.awt.Component;

/**
 * Fills a ResultsTableFrame with a JunctionResultsPanel that includes the subtitle, titled by the JctTS_Title pattern.
 */
final class JctTsFrameSetup extends FramePanelTask<ResultsTableFrame>
{
    JctTsFrameSetup(final ResultsTableFrame frame, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        super(frame, "JctTS_Title", label, data, kind, title, subtitle);
    }

    @Override
    Component newPanel() {
        return this.frame.content = new JunctionResultsPanel(this.data, this.kind, this.title, this.subtitle, this.label);
    }
}
