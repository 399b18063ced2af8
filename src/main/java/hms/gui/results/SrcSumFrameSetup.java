package hms.gui.results;

import java.awt.Component;

/**
 * Replaces the frame's content with a SourceResultPanel2 that includes the subtitle, titled by the SrcSum_Title pattern.
 */
final class SrcSumFrameSetup extends FramePanelTask<SourceSummaryFrame>
{
    SrcSumFrameSetup(final SourceSummaryFrame frame, final String label, final ResultData data, final int kind, final String title, final String subtitle) {
        super(frame, "SrcSum_Title", label, data, kind, title, subtitle);
    }

    @Override
    Component newPanel() {
        return this.frame.panel = new SourceResultPanel2(this.data, this.kind, this.title, this.subtitle, this.label);
    }
}
