/*
 * Closes every tab tied to the named element: the owner's helper methods each close one kind of
 * tab, then the single basin tab in tabs2 is removed if it shows that name. The loading flag is
 * set before the sequence and cleared after it.
 */
package hms.gui.tree;

import hms.model.data.ModelSettings;

final class ClearAllTabsTask implements Runnable {
    final ModelTreePane owner;
    private final String name;

    ClearAllTabsTask(ModelTreePane owner, String name) {
        super();
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        owner.setLoading(true);

        owner.removeHydrologyTabsFor(name);
        owner.closeSummaryTabsNamed(name);
        owner.closeDetailTabsNamed(name);
        owner.closePageTabsNamed(name);
        owner.closeReportTabsNamed(name);
        owner.closeListTabsNamed(name);
        owner.closeEditTabsNamed(name);

        owner.removeMiscTabFor(name);
        int i = owner.tabs2.indexOfComponent(owner.basinScroll4);
        // indexOfComponent returns -1 when the scroll pane is not in tabs2. On a collator match
        // the panel is disposed and both fields are set to null, so a later check finds no open
        // basin tab.
        if (i != -1) {
            if (ModelSettings.getCollator().equals(
                    owner.basinPanel2.getElementName(), name)) {
                owner.tabs2.removeTabAt(i);
                owner.basinPanel2.dispose();
                owner.basinPanel2 = null;
                owner.basinScroll4 = null;
            }
        }
        
        owner.setLoading(false);
    }
}
