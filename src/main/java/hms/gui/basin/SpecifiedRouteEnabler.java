/*
 * Forwards change notices from a reservoir's routing to a reservoir panel: the base listener is
 * built on the routing, and each callback calls the panel's matching update or queue method. After
 * detach the panel reference is null, so notices that still arrive do nothing.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;
import hms.ParamValue;
import hms.model.basin.ElevationFunctionType;
import hms.model.basin.InitialConditionType;
import hms.model.basin.LinearUnitsListener;
import hms.model.basin.ReservoirRouting;

/**
 * Shows in a reservoir panel the changes of its specified-release routing.
 */
class SpecifiedRouteEnabler extends LinearUnitsListener {
    private ReservoirElementPanel panel;

    SpecifiedRouteEnabler(ReservoirElementPanel owner, ReservoirElementPanel panel, ReservoirRouting routing) {
        super(routing);
        this.panel = panel;
    }

    @Override
    public void detach() {
        super.detach();
        // Cleared after the base detach so that every callback's null check drops late notices.
        panel = null;
    }

    @Override
    public void onOutflowGageChanged(String name) {
        if (panel != null)
            panel.updateSpecifiedGage(false);
    }

    @Override
    public void onMaxDischargeChanged(ParamValue value) {
        if (panel != null)
            panel.queueMaxReleaseUpdate();
    }

    @Override
    public void onStorageCapacityChanged(ParamValue value) {
        if (panel != null)
            panel.queueMaxCapacityUpdate();
    }

    @Override
    public void onCurveTypeChanged(ElevationFunctionType curveType) {
        // A new curve type refreshes three things on the panel: the storage method shown, the
        // primary choices and the initial condition choices.
        if (panel != null) {
            panel.updateStoreType(false);
            panel.updatePrimaryChoices(false);
            panel.updateInitialConditionChoices(false);
        }
    }

    @Override
    public void onTableUpdated() {
        if (panel != null)
            panel.updateEsFunction(false);
    }

    @Override
    public void onAreaTableUpdated() {
        if (panel != null)
            panel.updateEaFunction(false);
    }

    @Override
    public void onFlagChanged(boolean param) {
        // The flag and the initial value both refresh only the initial condition choices.
        if (panel != null)
            panel.updateInitialConditionChoices(false);
    }

    @Override
    public void onInitialValueChanged(InitialConditionType initialType, HecDouble newValue) {
        if (panel != null)
            panel.updateInitialConditionChoices(false);
    }
}
