/*
 * Forwards change events from a reservoir reach's routing parameters to a ReservoirPanel, one
 * refresh call per event. The two table changes refresh the panel straight away with false, and
 * the scalar parameter changes ask the panel for a later refresh. release detaches from the reach
 * and then drops the panel, after which every callback finds a null panel and does nothing.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.reach.ReservoirReach;
import hms.model.basin.reach.SedimentParameterListener;

/**
 * Shows in a Modified Puls editor the changes of its routing parameters.
 */
class ReservoirElementListener extends SedimentParameterListener {
    private ReservoirPanel panel;

    ReservoirElementListener(ReservoirPanel owner, ReservoirPanel panel, ReservoirReach reservoir) {
        super(reservoir);
        this.panel = panel;
    }

    public void release() {
        detach();
        panel = null;
    }

    @Override
    public void storageOutflowTableChanged(String name) {
        if (panel != null)
            panel.refreshStorageFunction(false);
    }

    @Override
    public void elevationDischargeTableChanged(String name) {
        if (panel != null)
            panel.refreshElevDischarge(false);
    }

    @Override
    public void numberOfReachesChanged(ParamValue value) {
        if (panel != null)
            panel.refreshSubreachLater();
    }

    @Override
    public void invertElevationChanged(ParamValue value) {
        if (panel != null)
            panel.refreshInvertLater();
    }

    @Override
    public void initialFlowChanged(ParamValue value) {
        if (panel != null)
            panel.refreshInitialFlowLater();
    }

    @Override
    public void initialOutflowEqualsInflowChanged(boolean equal) {
        // This one change refreshes the initial type selection and also schedules a refresh of the
        // initial values.
        if (panel != null) {
            panel.refreshInitialType(false);
            panel.scheduleInitRefresh();
        }
    }
}
