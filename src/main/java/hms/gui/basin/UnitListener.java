package hms.gui.basin;

import hms.model.basin.transform.KinematicWaveReach;
import hms.model.data.Observer2;

/**
 * Shows in a plane editor the values of the kinematic wave transform again when it changes, for
 * instance when its units are converted.
 */
class UnitListener extends Observer2 {
    private PlaneElementPanel panel;
    private KinematicWaveReach transform;

    UnitListener(PlaneElementPanel owner, PlaneElementPanel panel, KinematicWaveReach transform) {
        this.panel = panel;
        this.transform = transform;
        transform.addObserver(this);
    }

    @Override
    public void detach() {
        if (transform != null) {
            transform.removeObserver(this);
            transform = null;
        }
        panel = null;
    }

    public void onChange() {
        if (panel != null)
            panel.refreshValues();
    }
}
