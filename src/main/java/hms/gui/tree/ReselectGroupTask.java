/*
 * In view mode 1, keeps the run tree's selection on a named group. If the current selection
 * already belongs to that group, it is only scrolled into view. Otherwise the node returned by
 * findOptTrialNode is selected and scrolled to. Other view modes are left untouched.
 */
package hms.gui.tree;

import hms.SettingsHolder;
import hms.model.data.ModelSettings;

import javax.swing.tree.TreePath;

final class ReselectGroupTask implements Runnable {
    final ModelTreePane owner;

    private final String name;

    ReselectGroupTask(ModelTreePane owner, final String name) {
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
                // Only output-type nodes are checked. An optimize-only node is compared by its own
                // name; optimize-alt and analysis-only nodes are compared by their parent's name.
                if (selectedNode.isOutputType()) {
                    if (selectedNode.isOptimizeOnly()) {
                        sh = (SettingsHolder) selectedNode.getUserObject();
                        theName = sh.getSettings().getName();
                        needsChange = ModelSettings.getNameComparator().equals(theName, name);
                    } else if (selectedNode.isOptimizeAlt()) {
                        sh = (SettingsHolder) ((ProjectTreeNode) selectedNode.getParent()).getUserObject();
                        theName = sh.getSettings().getName();
                        needsChange = ModelSettings.getNameComparator().equals(theName, name);
                    } else if (selectedNode.isAnalysisOnly()) {
                        sh = (SettingsHolder) ((ProjectTreeNode) selectedNode.getParent()).getUserObject();
                        theName = sh.getSettings().getName();
                        needsChange = ModelSettings.getNameComparator().equals(theName, name);
                    }
                    // True here means the selection already sits in the named group, so the
                    // current path is kept and only scrolled to.
                    if (needsChange == true) {
                        owner.runTree.scrollPathToVisible(currentSelectedPath);
                        return;
                    }
                }
            }
            // Reached when nothing is selected, when the selection is not an output node, or when
            // it belongs to another group. A null lookup leaves the selection as it was.
            ProjectTreeNode groupNode = owner.findOptTrialNode(name);
            if (groupNode != null) {
                // The run tree's model is cast to EditableTreeModel, not the EditableTreeModel2
                // used for the basin tree.
                EditableTreeModel model = (EditableTreeModel) owner.runTree.getModel();
                TreePath path = new TreePath(model.getPathToRoot(groupNode));
                owner.runTree.setSelectionPath(path);
                owner.runTree.scrollPathToVisible(path);
            }
        }
    }
}
