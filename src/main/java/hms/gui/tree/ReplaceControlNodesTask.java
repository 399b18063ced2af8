/*
 * Replaces the control-specification entries named first and second with a single fresh entry
 * named second, placed in name order under the top-level control group. Each old entry that exists
 * is removed. If either one was selected, the new entry is selected in view mode 0, where it is
 * also scrolled into view. The insert slot is the first remaining child whose name sorts after
 * second, or the end.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;

import javax.swing.tree.TreePath;

final class ReplaceControlNodesTask implements Runnable {
    final ModelTreePane owner;

    private final String first;

    private final String second;

    ReplaceControlNodesTask(ModelTreePane owner, final String first, final String second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    public void run() {
        EditableTreeModel2 model =
                (EditableTreeModel2) owner.basinTree.getModel();
        // Used without a null check below, so the control group must already exist.
        ProjectTreeNode ctrlSpecSN =
                owner.findTopLevelNode(Messages.getMessage("PE1_Control"));
        boolean modelSelected = false;
        ProjectTreeNode firstCtrlSpec = owner.findControlNode(first);
        // Selection is tested before each removal, because a detached node's path is no longer in
        // the tree.
        if (firstCtrlSpec != null) {
            TreePath path = new TreePath(model.getPathToRoot(firstCtrlSpec));
            if (owner.basinTree.isPathSelected(path)) {
                modelSelected = true;
            }
            model.removeNodeFromParent(firstCtrlSpec);
        }
        ProjectTreeNode secondCtrlSpec = owner.findControlNode(second);
        if (secondCtrlSpec != null) {
            TreePath path = new TreePath(model.getPathToRoot(secondCtrlSpec));
            if (owner.basinTree.isPathSelected(path)) {
                modelSelected = true;
            }
            model.removeNodeFromParent(secondCtrlSpec);
        }
        // With remaining children "A" and "C" and second "B", the loop stops at i=1 and the new
        // entry goes between them. A second of "Z" keeps index 2, the end.
        int numModels = ctrlSpecSN.getChildCount();
        int newIndex = numModels;
        for (int i = 0; i < numModels; i++) {
            ProjectTreeNode mn =
                    (ProjectTreeNode) ctrlSpecSN.getChildAt(i);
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
                ElementType.ControlSpecifications, modelEntry);
        ProjectTreeNode node = new ProjectTreeNode(metSH);
        model.insertNodeInto(node, ctrlSpecSN, newIndex);
        // Selection and scrolling both happen only in view mode 0.
        if (owner.viewMode == 0) {
            TreePath path = new TreePath(model.getPathToRoot(node));
            if (modelSelected) {
                owner.basinTree.setSelectionPath(path);
            }
            owner.basinTree.scrollPathToVisible(path);
        }
    }
}
