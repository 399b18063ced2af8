/*
 * In view mode 1, keeps the run tree's selection on the run with the given name. A selected
 * run-type node that already belongs to that run is just scrolled into view. Otherwise the node
 * from findRunNode is selected and scrolled to when it exists. In any other view mode the task
 * does nothing.
 */
package hms.gui.tree;

import hms.SettingsHolder;
import hms.model.data.ModelSettings;

import javax.swing.tree.TreePath;

final class ReselectNodeTask implements Runnable {
    final ModelTreePane owner;

    private final String name;

    ReselectNodeTask(ModelTreePane owner, final String name) {
        this.owner = owner;
        this.name = name;
    }

    public void run() {
        if (owner.viewMode == 1) {

            boolean needsChange = false;

            TreePath currentSelectedPath = owner.runTree.getSelectionPath();
            if (currentSelectedPath != null) {

                ProjectTreeNode selectedNode = (ProjectTreeNode) currentSelectedPath.getLastPathComponent();
                SettingsHolder sh;
                String theName;
                // Among run-type nodes, an optimize-type node is compared by its own name.
                // Default, component and run-specific nodes are compared by their parent's name,
                // the run they sit under.
                if (selectedNode.isRunType()) {
                    if (selectedNode.isOptimizeType()) {
                        sh = (SettingsHolder) selectedNode.getUserObject();
                        theName = sh.getSettings().getName();
                        needsChange = ModelSettings.getNameComparator().equals(theName, name);
                    } else if (selectedNode.isDefaultType()) {
                        sh = (SettingsHolder) ((ProjectTreeNode) selectedNode.getParent()).getUserObject();
                        theName = sh.getSettings().getName();
                        needsChange = ModelSettings.getNameComparator().equals(theName, name);
                    } else if (selectedNode.isComponentType()) {
                        sh = (SettingsHolder) ((ProjectTreeNode) selectedNode.getParent()).getUserObject();
                        theName = sh.getSettings().getName();
                        needsChange = ModelSettings.getNameComparator().equals(theName, name);
                    } else if (selectedNode.isRunSpecific()) {
                        sh = (SettingsHolder) ((ProjectTreeNode) selectedNode.getParent()).getUserObject();
                        theName = sh.getSettings().getName();
                        needsChange = ModelSettings.getNameComparator().equals(theName, name);
                    }
                    // A match means the selection is already inside the named run, so the rest is
                    // skipped.
                    if (needsChange == true) {
                        owner.runTree.scrollPathToVisible(currentSelectedPath);
                        return;
                    }
                }
            }
            // Reached when the selection is empty, not run-type, or under a different run; nothing
            // changes if the run node is not found.
            ProjectTreeNode runNode = owner.findRunNode(name);
            if (runNode != null) {
                EditableTreeModel model = (EditableTreeModel) owner.runTree.getModel();
                TreePath path = new TreePath(model.getPathToRoot(runNode));
                owner.runTree.setSelectionPath(path);
                owner.runTree.scrollPathToVisible(path);
            }
        }
    }
}
