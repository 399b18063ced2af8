package hms.gui.results;

import java.awt.Component;

/**
 * Fills a ResultsStatFrame with a DivTimeSeriesPanel that includes the subtitle, titled by the DivTS_Title pattern.
 */
final class DivTsFrameSetup extends FramePanelTask<ResultsStatFrame>
{
    DivTsFrameSetup(final ResultsStatFrame frame, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        super(frame, "DivTS_Title", label, data, kind, title, subtitle);
    }

    @Override
    Component newPanel() {
        return this.frame.content = new DivTimeSeriesPanel(this.data, this.kind, this.title, this.subtitle, this.label);
    }
}
