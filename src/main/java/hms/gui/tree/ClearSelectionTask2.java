/*
 * In view mode 0 only, clears the basin tree selection when it is the meteorology-manager node
 * with the given name, matched by the name comparator's two-argument equals. Nothing changes for
 * other selections or other view modes.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;

import javax.swing.tree.TreePath;

final class ClearSelectionTask2 implements Runnable {
    final ModelTreePane owner;

    private final String name;

    ClearSelectionTask2(final ModelTreePane owner, final String name) {
        this.owner = owner;
        this.name = name;
    }

    public void run() {
        if (owner.getViewMode() != 0) {
            return;
        }
        TreePath selectedPath = owner.basinTree.getSelectionPath();
        if (selectedPath != null) {
            // The selected node must be a ProjectTreeNode whose user object is a SettingsHolder,
            // or the casts fail.
            SettingsHolder sh = (SettingsHolder) ((ProjectTreeNode) 
                    selectedPath.getLastPathComponent()).getUserObject();
            if (sh.getContext().matches(ElementType.MeteorologyManager) &&
                    ModelSettings.getNameComparator().equals(name, 
                    sh.getSettings().getName())) {
                owner.basinTree.clearSelection();
            }
        }
    }
}
