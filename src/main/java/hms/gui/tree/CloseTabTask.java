/*
 * Removes the chart tab from tabs2 when the chart panel shows the named element, matched with the
 * model collator. The panel is disposed and both fields are set to null, so later checks see no
 * open chart. The loading flag is set around the change.
 */
package hms.gui.tree;

import hms.model.data.ModelSettings;

final class CloseTabTask implements Runnable {
    final ModelTreePane owner;
    private final String name;

    CloseTabTask(ModelTreePane owner, String name) {
        super();
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        owner.setLoading(true);
        int i = owner.tabs2.indexOfComponent(owner.controlScroll);
        // -1 means the control scroll pane is not currently a tab.
        if (i != -1) {
            if (ModelSettings.getCollator().equals(
                    owner.chartPanel.getElementName(), name)) {
                owner.tabs2.removeTabAt(i);
                owner.chartPanel.dispose();
                owner.chartPanel = null;
                owner.controlScroll = null;
            }
        }
        owner.setLoading(false);
    }
}
