/*
 * Replaces the meteorology-manager entries named first and second with one new entry named second,
 * inserted in name order under the top-level meteorology group. Selection is carried over when
 * either removed entry was selected, and in view mode 0 the new entry is selected in that case and
 * scrolled into view. The slot is the first child whose name sorts after second under the
 * model-settings comparator, or the end.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;

import javax.swing.tree.TreePath;

final class ReplaceMetNodesTask implements Runnable {
    final ModelTreePane owner;

    private final String first;

    private final String second;

    ReplaceMetNodesTask(ModelTreePane owner, final String first, final String second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    public void run() {
        EditableTreeModel2 model =
                (EditableTreeModel2) owner.basinTree.getModel();
        // This group node is used later without a null check, so it must be present.
        ProjectTreeNode metManagersNode =
                owner.findTopLevelNode(Messages.getMessage("PE1_Met"));
        boolean modelSelected = false;
        ProjectTreeNode firstMet = owner.findMetNode(first);
        // The selected state is captured before removal, while the node's path still resolves in
        // the tree.
        if (firstMet != null) {
            TreePath path = new TreePath(model.getPathToRoot(firstMet));
            if (owner.basinTree.isPathSelected(path)) {
                modelSelected = true;
            }
            model.removeNodeFromParent(firstMet);
        }
        ProjectTreeNode secondMet = owner.findMetNode(second);
        if (secondMet != null) {
            TreePath path = new TreePath(model.getPathToRoot(secondMet));
            if (owner.basinTree.isPathSelected(path)) {
                modelSelected = true;
            }
            model.removeNodeFromParent(secondMet);
        }
        // The children are counted after both removals, so the sort position ignores the replaced
        // entries.
        int numModels = metManagersNode.getChildCount();
        int newIndex = numModels;
        for (int i = 0; i < numModels; i++) {
            ProjectTreeNode mn =
                    (ProjectTreeNode) metManagersNode.getChildAt(i);
            SettingsHolder sh = (SettingsHolder) mn.getUserObject();
            if (ModelSettings.getNameComparator().compare(second,
                    sh.getSettings().getName()) < 0) {
                newIndex = i;
                break;
            }
        }
        ModelEntry modelEntry = new ModelEntry();
        modelEntry.setName(second);
        SettingsHolder metSH = new SettingsHolder(
                ElementType.MeteorologyManager, modelEntry);
        final ProjectTreeNode node = new ProjectTreeNode(metSH);
        model.insertNodeInto(node, metManagersNode, newIndex);
        // Outside view mode 0 the entry is inserted but neither selected nor scrolled to.
        if (owner.viewMode == 0) {
            TreePath path = new TreePath(model.getPathToRoot(node));
            if (modelSelected) {
                owner.basinTree.setSelectionPath(path);
            }
            owner.basinTree.scrollPathToVisible(path);
        }
    }
}
