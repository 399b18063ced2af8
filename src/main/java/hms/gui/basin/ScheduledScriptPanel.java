package hms.gui.basin;

import hms.model.precip.GriddedSnowmeltMethod;

/**
 * Ties a gridded temperature index panel to the snowmelt method it edits. The panel detaches it
 * while it writes the method and ties it again afterwards. The gridded snowmelt method sends no
 * change events, so nothing is registered with it.
 */
class ScheduledScriptPanel {
    private GridTempIndexPanel panel;
    private GriddedSnowmeltMethod method;

    ScheduledScriptPanel(GridTempIndexPanel owner, GridTempIndexPanel panel, GriddedSnowmeltMethod method) {
        this.panel = panel;
        this.method = method;
    }

    public void detach() {
        panel = null;
        method = null;
    }
}
