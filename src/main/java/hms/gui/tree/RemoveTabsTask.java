/*
 * Closes the tabs tied to the named element. The reservoir view and summary table tabs are checked
 * directly in tabs2; each one is removed, disposed and set to null when its element name matches
 * by collator. The owner's helpers then close the other tab kinds and refresh tabs with that name,
 * with the loading flag set for the whole sequence.
 */
package hms.gui.tree;

import hms.model.data.ModelSettings;

final class RemoveTabsTask implements Runnable {
    final ModelTreePane owner;
    private final String name;

    RemoveTabsTask(ModelTreePane owner, String name) {
        super();
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        owner.setLoading(true);
        int i = owner.tabs2.indexOfComponent(owner.reservoirScroll);
        // -1 means the reservoir scroll pane is not currently a tab.
        if (i != -1) {
            if (ModelSettings.getCollator().equals(owner.reservoirView.getElementName(),
                    name)) {
                owner.tabs2.removeTabAt(i);
                owner.reservoirView.dispose();
                owner.reservoirView = null;
                owner.reservoirScroll = null;
            }
        }
        i = owner.tabs2.indexOfComponent(owner.summaryTableScroll);
        // Same check for the summary table; each pane is tested on its own, so either, both or
        // neither may close.
        if (i != -1) {
            if (ModelSettings.getCollator().equals(owner.summaryModel.getElementName(),
                    name)) {
                owner.tabs2.removeTabAt(i);
                owner.summaryModel.dispose();
                owner.summaryModel = null;
                owner.summaryTableScroll = null;
            }
        }
        owner.closeTabFor(name, true);
        owner.removeReservoirTabsNamed(name);
        owner.removeControlTabsNamed(name);
        owner.removeInflowTabsNamed(name);
        owner.removePondTabsNamed(name);
        owner.refreshTabsNamed(name);
        owner.setLoading(false);
    }
}
