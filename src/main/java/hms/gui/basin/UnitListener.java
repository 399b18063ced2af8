package hms.gui.basin;

import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.Observer2;

/**
 * Shows in a plane editor the values of the kinematic wave transform again when it changes, for
 * instance when its units are converted.
 */
class UnitListener extends Observer2 {
    private PlaneElementPanel panel;

    UnitListener(PlaneElementPanel owner, PlaneElementPanel panel, KinematicWaveReach transform) {
        super(transform);
        this.panel = panel;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onChange() {
        if (panel != null)
            panel.refreshValues();
    }
}
