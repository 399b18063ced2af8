/*
 * Runnable that adds a named control-specifications entry to the basin tree and keeps that group's
 * children sorted by name. It first makes sure the top-level control group node exists, creating
 * it at the root index that basinIndexOf gives when it is absent. The new entry then goes before
 * the first child whose name sorts after it under the model-settings name comparator, or at the
 * end. If the root had no children at the start, row 0 is expanded afterward so the new group is
 * shown open.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;

final class AddControlNodeTask implements Runnable {
    /**
     * Pane whose basin tree, model and lookup helpers this task reads and changes.
     */
    final ModelTreePane owner;

    private final String name;

    AddControlNodeTask(final ModelTreePane owner, final String name) {
        this.owner = owner;
        this.name = name;
    }

    public void run() {
        EditableTreeModel2 model =
                (EditableTreeModel2) owner.basinTree.getModel();
        ProjectTreeNode rootNode = (ProjectTreeNode) model.getRoot();
        // Read before anything is inserted, because creating the group below would make the root
        // non-empty.
        boolean firstChildAdded = false;
        if (rootNode.getChildCount() == 0) {
            firstChildAdded = true;
        }
        ProjectTreeNode topSortableTreeNode =
                owner.findTopLevelNode(Messages.getMessage("PE1_Control"));
        if (topSortableTreeNode == null) {
            ModelEntry alt = new ModelEntry();
            alt.setName(Messages.getMessage("PE1_Control"));
            SettingsHolder altSH = new SettingsHolder(
                    ElementType.ControlSpecificationsAlt, alt);
            final ProjectTreeNode node = new ProjectTreeNode(altSH);
            int index = owner.basinIndexOf(alt.getName());
            model.insertNodeInto(node, rootNode, index);
        }
        // Looked up again instead of reusing the earlier result, since that result is null when
        // the group has just been created.
        ProjectTreeNode controlSpecsNode =
                owner.findTopLevelNode(Messages.getMessage("PE1_Control"));
        int numModels = controlSpecsNode.getChildCount();
        // Defaults to the end. With children "A" and "C" and name "B", the loop stops at i=1
        // because B sorts before C, so the index is 1. With name "D" no comparison is negative and
        // the index stays 2.
        int newIndex = numModels;
        for (int i = 0; i < numModels; i++) {
            ProjectTreeNode cs =
                    (ProjectTreeNode) controlSpecsNode.getChildAt(i);
            SettingsHolder sh = (SettingsHolder) cs.getUserObject();
            if (ModelSettings.getNameComparator().compare(name,
                    sh.getSettings().getName()) < 0) {
                newIndex = i;
                break;
            }
        }
        ModelEntry modelEntry = new ModelEntry();
        modelEntry.setName(name);
        SettingsHolder controlSpecsSH = new SettingsHolder(
                ElementType.ControlSpecifications, modelEntry);
        final ProjectTreeNode node = new ProjectTreeNode(controlSpecsSH);
        model.insertNodeInto(node, controlSpecsNode, newIndex);
        if (firstChildAdded) {
            owner.basinTree.expandRow(0);
        }
    }
}
