/*
 * Forwards each change of a reach's sediment manager to one editor. The constructor used decides
 * whether the options panel or the sediment panel is the target, and the other one stays null.
 * Every callback checks both, so only the target gets the matching sync, refresh or push call.
 * Deposition and flag changes also make the target lay out its rows again.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.sediment.DepositionLimit;
import hms.model.basin.sediment.ErosionLimit;
import hms.model.basin.sediment.SedimentManager;
import hms.model.basin.sediment.TransportListener;

/**
 * Shows in a reach sediment editor the changes of the reach's sediment settings.
 */
class SedimentModelListener extends TransportListener {
    private SedimentOptionsPanel options;
    private SedimentPanel panel;

    SedimentModelListener(SedimentOptionsPanel owner, SedimentOptionsPanel target, SedimentManager sediment) {
        super(sediment);
        options = target;
    }

    SedimentModelListener(SedimentPanel owner, SedimentPanel target, SedimentManager sediment) {
        super(sediment);
        panel = target;
    }

    @Override
    public void detach() {
        // The manager is detached first, and then both targets are cleared. Any event still
        // delivered afterwards meets null targets and is ignored.
        super.detach();
        options = null;
        panel = null;
    }

    @Override
    public void onErosionChanged(ErosionLimit method) {
        if (options != null)
            options.syncErosionLimit(false);
        if (panel != null)
            panel.syncErosionLimit(false);
    }

    @Override
    public void onDepositionChanged(DepositionLimit method) {
        if (options != null) {
            options.syncDepositionLimit(false);
            options.refreshLayout();
        }
        if (panel != null) {
            panel.syncDepositionLimit(false);
            panel.scheduleRefresh();
        }
    }

    @Override
    public void onValueChanged(ParamValue depth) {
        if (options != null)
            options.refreshBedDepth();
        if (panel != null)
            panel.pushBedDepth();
    }

    @Override
    public void onThresholdChanged(ParamValue width) {
        if (options != null)
            options.refreshBedWidth();
        if (panel != null)
            panel.pushBedWidth();
    }

    @Override
    public void onRateChanged(ParamValue factor) {
        if (options != null)
            options.refreshActiveFactor();
        if (panel != null)
            panel.pushActiveFactor();
    }

    @Override
    public void onMassRateChanged(ParamValue temperature) {
        if (options != null)
            options.refreshAvgTemp();
        if (panel != null)
            panel.pushTempAverage();
    }

    /**
     * A flag change syncs the temperature method choice and then asks for a new layout, in the
     * same way as a deposition change.
     */
    @Override
    public void onFlagChanged(boolean useGage) {
        if (options != null) {
            options.syncTempMethod(false);
            options.refreshLayout();
        }
        if (panel != null) {
            panel.syncTempMethod(false);
            panel.scheduleRefresh();
        }
    }

    @Override
    public void onNameChanged(String gage) {
        if (options != null)
            options.syncGageSelection(false);
        if (panel != null)
            panel.syncTempGage(false);
    }
}
