/*
 * In view mode 1, makes the run tree select the child named name within the given group, located
 * by findChildByName. Only for the BASIN group is the current selection checked first: a selected
 * object node with that name is kept and scrolled to. For any other group, the looked-up node,
 * when found, replaces whatever is selected.
 */
package hms.gui.tree;

import hms.SettingsHolder;
import hms.model.optimization.ElementKind;
import hms.model.data.ModelSettings;

import javax.swing.tree.TreePath;

final class SelectNodeByGroupTask implements Runnable {
    final ModelTreePane owner;

    private final ElementKind group;

    private final String name;

    SelectNodeByGroupTask(final ModelTreePane owner, ElementKind group, final String name) {
        this.owner = owner;
        this.group = group;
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
                // The own-name check covers only BASIN and object nodes; every other case leaves
                // needsChange false and falls through to the lookup.
                if (group.equals(ElementKind.BASIN) && selectedNode.isObjectNode()) {
                    sh = (SettingsHolder) selectedNode.getUserObject();
                    theName = sh.getSettings().getName();
                    needsChange = ModelSettings.getNameComparator().equals(theName, name);
                }
                if (needsChange == true) {
                    owner.runTree.scrollPathToVisible(currentSelectedPath);
                    return;
                }
            }
            // A null result leaves the current selection unchanged.
            ProjectTreeNode groupNode = owner.findChildByName(name, group);
            if (groupNode != null) {
                EditableTreeModel model = (EditableTreeModel) owner.runTree.getModel();
                TreePath path = new TreePath(model.getPathToRoot(groupNode));
                owner.runTree.setSelectionPath(path);
                owner.runTree.scrollPathToVisible(path);
            }
        }
    }
}
