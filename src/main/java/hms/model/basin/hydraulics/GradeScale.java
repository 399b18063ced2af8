package hms.model.basin.hydraulics;

import java.util.ArrayList;
import java.util.List;

/**
 * A stage-discharge rating built point by point with rising stages; the discharge between points
 * is interpolated, below the first point it is zero and above the last it is held.
 */
class GradeScale {
    private final List points = new ArrayList();

    void add(double stage, double discharge) {
        points.add(new StagePoint(this, stage, discharge));
    }

    double discharge(double stage) {
        if (points.isEmpty() || stage < ((StagePoint) points.get(0)).stage) {
            return 0.0;
        }
        for (int i = 1; i < points.size(); i++) {
            StagePoint a = (StagePoint) points.get(i - 1);
            StagePoint b = (StagePoint) points.get(i);
            if (stage <= b.stage) {
                return b.stage == a.stage ? b.discharge
                        : a.discharge + (b.discharge - a.discharge) * (stage - a.stage) / (b.stage - a.stage);
            }
        }
        return ((StagePoint) points.get(points.size() - 1)).discharge;
    }
}
