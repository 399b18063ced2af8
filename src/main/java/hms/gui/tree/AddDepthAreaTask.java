/*
 * Adds a node for the given name to the run tree under the depth-area folder, first creating the
 * top-level folder looked up by the "PE2_Analyses" message and the depth-area folder beneath it
 * when either is missing. The new node is placed by collator order among its siblings, so the
 * folder stays sorted. The owning ModelTreePane supplies every lookup and insertion index, and it
 * is told to add a data handle for the name at the end. Each change goes through the tree model's
 * insertNodeInto, so the view is notified of every insertion.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;

import java.text.Collator;

final class AddDepthAreaTask implements Runnable {

    final ModelTreePane owner;
    private final ElementKind category;
    private final String name;

    AddDepthAreaTask(ModelTreePane owner, ElementKind category, String name) {
        super();
        this.owner = owner;
        this.category = category;
        this.name = name;
    }

    @Override
    public void run() {
        EditableTreeModel model;
        model = (EditableTreeModel) owner.runTree.getModel();
        ProjectTreeNode root = (ProjectTreeNode) model.getRoot();

        // The top-level folder must exist first because the category folder is inserted under it;
        // owner.runIndexOf gives its position among the root's children.
        if (owner.findRunRootNode(Messages.getMessage("PE2_Analyses")) == null) {
            ModelEntry data = new ModelEntry();
            data.setName(Messages.getMessage("PE2_Analyses"));
            ProjectTreeNode node;
            node = new ProjectTreeNode(new SettingsHolder(
                    ElementType.AtiColdrateFunctions, data));
            model.insertNodeInto(node, root,
                    owner.runIndexOf(Messages.getMessage("PE2_Analyses")));
        }
        ProjectTreeNode calibrate;
        // Looked up again rather than kept from the block above, so the same path works whether
        // the folder already existed or was just inserted.
        calibrate = owner.findRunRootNode(Messages.getMessage("PE2_Analyses"));

        ProjectTreeNode parent = null;
        if (category.equals(ElementKind.DepthArea)) {
            parent = owner.findAnalysisNode(
                    Messages.getMessage("PE2_DepthArea"));
        }
        // When no folder was found, one is built for the DepthArea category and inserted under the
        // top-level folder at the index owner.analysisIndexOf chooses for its name.
        if (parent == null) {
            ModelEntry data = new ModelEntry();
            if (category.equals(ElementKind.DepthArea)) {
                data.setName(Messages.getMessage("PE2_DepthArea"));
                parent = new ProjectTreeNode(new SettingsHolder(
                        ElementType.DepthAreaAnalyses, data));
            }
            int bin;
            bin = owner.analysisIndexOf(data.getName());
            model.insertNodeInto(parent, calibrate, bin);
        }
        
        // Fetched again through the owner, so the node used below is the one the lookup returns
        // after any insertion.
        if (category.equals(ElementKind.DepthArea)) {
            parent = owner.findAnalysisNode(
                    Messages.getMessage("PE2_DepthArea"));
        }
        
        // The insertion index defaults to the end, and the scan stops at the first sibling whose
        // name sorts after the new one. With children "A", "C", "E" and name "D", the first
        // negative comparison is at "E", so bin is 2 and the node lands between "C" and "E". An
        // equal name compares as 0, not below 0, so the new node goes after it.
        int count = parent.getChildCount();
        int bin = count;

        ProjectTreeNode child;
        SettingsHolder hold;
        Collator c;
        for (int i = 0; i < count; i++) {
            child = (ProjectTreeNode) parent.getChildAt(i);
            hold = (SettingsHolder) child.getUserObject();
            c = ModelSettings.getCollator();
            if (c.compare(name, hold.getSettings().getName()) < 0) {
                bin = i;
                break;
            }
        }

        ModelEntry data;
        data = new ModelEntry();
        data.setName(name);
        ProjectTreeNode node = null;
        if (category.equals(ElementKind.DepthArea)) {
            node = new ProjectTreeNode(new SettingsHolder(
                    ElementType.DepthAreaAnalysis, data));
        }
        // insertNodeInto fires the model's insert event, so the tree shows the node without a
        // reload.
        model.insertNodeInto(node, parent, bin);

        if (category.equals(ElementKind.DepthArea)) {
            owner.addDataHandle(name);
        }
    }
}
