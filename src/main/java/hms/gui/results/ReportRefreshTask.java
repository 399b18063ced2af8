package hms.gui.results;

/**
 * Fills the reservoir graph frame with a new ElementGraphPanel3 for the frame's mode, then sizes and shows it.
 */
final class ReportRefreshTask extends GraphFrameTask {

    ReportRefreshTask(ReportFrame f, ResultData r) {
        super(f, r, "ResGraph_Title");
    }

    @Override
    BaseGraphPanel newPanel(boolean reach) {
        return reach ? new ElementGraphPanel3(window, frame.kind, frame.title, frame.subtitle, frame.label)
                : new ElementGraphPanel3(window, frame.kind, frame.title, frame.label);
    }
}
