/*
 * Forwards the notifications of one recession baseflow method to a BasinInitPanel until disposed;
 * after dispose the panel is null and each callback returns without effect. A month update
 * refreshes only that month's field, while any other change refreshes the whole panel.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.baseflow.BaseflowAdapter;
import hms.model.basin.baseflow.RecessionBaseflowMethod;

/**
 * Shows in a monthly recession baseflow editor the changes of its baseflow method: one month's
 * value, or any other change, which refreshes the whole editor.
 */
class ValueListener extends BaseflowAdapter {
    private BasinInitPanel panel;

    ValueListener(BasinInitPanel owner, BasinInitPanel panel, RecessionBaseflowMethod method) {
        super(method);
        this.panel = panel;
    }

    public void dispose() {
        detach();
        panel = null;
    }

    @Override
    public void onChange() {
        if (panel != null)
            panel.refresh();
    }

    @Override
    public void onLayerUpdate(int month, ParamValue value) {
        if (panel == null)
            return;
        // Months are zero-based: 0 is January and 11 is December, so onLayerUpdate(2, v) calls
        // refreshMar. Any index outside 0 to 11 falls back to a full refresh, and the value
        // argument is not read here.
        switch (month) {
        case 0: panel.refreshJan(); break;
        case 1: panel.refreshFeb(); break;
        case 2: panel.refreshMar(); break;
        case 3: panel.refreshApr(); break;
        case 4: panel.refreshMay(); break;
        case 5: panel.refreshJun(); break;
        case 6: panel.refreshJul(); break;
        case 7: panel.refreshAug(); break;
        case 8: panel.refreshSep(); break;
        case 9: panel.refreshOct(); break;
        case 10: panel.refreshNov(); break;
        case 11: panel.refreshDec(); break;
        default: panel.refresh();
        }
    }
}
