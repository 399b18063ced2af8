/*
 * Renames a depth-area entry in the run tree by replacing its node. The node under oldName is
 * removed, any node already named newName is removed, and a fresh node for newName is inserted
 * into the depth-area folder at its sorted position. If either removed node was selected, the new
 * node is selected when the owner's view mode is 1, and in that mode it is also scrolled into
 * view.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;

import java.text.Collator;

import javax.swing.tree.TreePath;

final class InsertNodeTask implements Runnable {
    final ModelTreePane owner;
    private final ElementKind category;
    private final String oldName;
    private final String newName;

    InsertNodeTask(ModelTreePane owner, ElementKind category,
            String oldName, String newName) {
        super();
        this.owner = owner;
        this.category = category;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public void run() {
        EditableTreeModel model;
        model = (EditableTreeModel)owner.runTree.getModel();

        ProjectTreeNode parent = null;
        if (category.equals(ElementKind.DepthArea)) {
            parent = owner.findAnalysisNode(
                    Messages.getMessage("PE3_DepthArea"));
        }

        // the renamed node
        boolean select = false;
        // The selection is checked before removal, while the node's path still leads to the root
        // of the model.
        ProjectTreeNode before = owner.findChildByName(oldName, category);
        if (before != null) {
            TreePath path = new TreePath(model.getPathToRoot(before));
            if (owner.runTree.isPathSelected(path)) {
                select = true;
            }
            model.removeNodeFromParent(before);
        }

        // remove any node already holding the new name
        ProjectTreeNode node = owner.findChildByName(newName, category);
        if (node != null) {
            TreePath path = new TreePath(model.getPathToRoot(node));
            if (owner.runTree.isPathSelected(path)) {
                select = true;
            }
            model.removeNodeFromParent(node);
        }

        ProjectTreeNode child;
        SettingsHolder hold;
        Collator c;

        // The first sibling whose name sorts after newName by collator gives the index; otherwise
        // the node goes at the end. With siblings "B" and "F" and newName "C", bin becomes 1.
        int count = parent.getChildCount();
        int bin = count;
        for (int i = 0; i < count; i++) {
            child = (ProjectTreeNode)parent.getChildAt(i);
            hold = (SettingsHolder)child.getUserObject();
            c = ModelSettings.getCollator();
            if (c.compare(newName, hold.getSettings().getName())
                    < 0) {
                bin = i;
                break;
            }
        }

        ModelEntry data;
        data = new ModelEntry();
        data.setName(newName);

        node = null;
        if (category.equals(ElementKind.DepthArea)) {
            node = new ProjectTreeNode(new SettingsHolder(
                    ElementType.DepthAreaAnalysis, data));
        }
        model.insertNodeInto(node, parent, bin);
        // Selection and scrolling happen only in view mode 1; select is true when either removed
        // node had been selected.
        if (owner.viewMode == 1) {
            TreePath path = new TreePath(model.getPathToRoot(node));
            if (select) {
                owner.runTree.setSelectionPath(path);
            }
            owner.runTree.scrollPathToVisible(path);
        }
    }
}
