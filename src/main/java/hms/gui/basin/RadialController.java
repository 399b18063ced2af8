package hms.gui.basin;

import hms.model.basin.hydraulics.RatingCurveSpillway;
import hms.model.basin.hydraulics.RatingCurveListener;

/**
 * Shows in a spillway panel the rating curve that its rating-curve spillway is given.
 */
class RadialController extends RatingCurveListener {
    private SpillwayPanel panel;

    RadialController(SpillwayPanel owner, SpillwayPanel panel, RatingCurveSpillway spillway) {
        super(spillway);
        this.panel = panel;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onNameChanged(String name) {
        try {
            panel.updateRssCurveName();
        } catch (NullPointerException e) {
            // detached
        }
    }
}
