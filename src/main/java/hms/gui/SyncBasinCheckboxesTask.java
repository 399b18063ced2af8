/*
 * Copies drawing flags from the current project's basin schematic into five MainFrame menu check
 * items, each state taken from the schematic getter named beside it.
 */
package hms.gui;

final class SyncBasinCheckboxesTask implements Runnable {
    final MainFrame owner;

    SyncBasinCheckboxesTask(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        hms.model.ModelManager model = owner.getProject();
        // Without a project or a basin model the check items keep their current states.
        if (model != null) {
            hms.model.basin.BasinModel basin = model.getBasinModel();
            if (basin != null) {
                hms.model.basin.BasinMaps bmap = basin.getSchematic();
                owner.gridCheckItem.setState(bmap.isDrawIcons());
                owner.namesItem.setState(bmap.isDrawIconLabels());
                owner.flowItem.setState(bmap.isDrawFlowDirection());
                owner.fixElementsItem.setState(bmap.isFixElementLocations());
                owner.autoSaveMenuItem.setState(bmap.isDrawGridLines());
            }
        }
    }
}
