package hms.gui.results;

/**
 * Fills the source graph frame with a new SourceGraphPanel for the frame's mode, then sizes and shows it.
 */
final class ElementRowEditor extends GraphFrameTask {

    ElementRowEditor(ResultsSummaryFrame f, ResultData r) {
        super(f, r, "SrcGraph_Title");
    }

    @Override
    BaseGraphPanel newPanel(boolean reach) {
        return reach ? new SourceGraphPanel(window, frame.kind, frame.title, frame.subtitle, frame.label)
                : new SourceGraphPanel(window, frame.kind, frame.title, frame.label);
    }
}
