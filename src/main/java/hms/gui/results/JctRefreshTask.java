package hms.gui.results;

/**
 * Fills the subbasin graph frame with a new TimeSeriesGraphFrame for the frame's mode, then sizes and shows it.
 */
final class JctRefreshTask extends GraphFrameTask {

    JctRefreshTask(JctFrame f, ResultData r) {
        super(f, r, "SubGraph_Title");
    }

    @Override
    BaseGraphPanel newPanel(boolean reach) {
        return reach ? new TimeSeriesGraphFrame(window, frame.kind, frame.title, frame.subtitle, frame.label)
                : new TimeSeriesGraphFrame(window, frame.kind, frame.title, frame.label);
    }
}
