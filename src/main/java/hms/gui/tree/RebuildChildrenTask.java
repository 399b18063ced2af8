/*
 * Rebuilds one meteorology-subbasin node under the meteorology node of the given basin model, for
 * a rename or a change of methods. It removes the node with the old name and any node already
 * carrying the new name, and remembers whether either one was selected. It then builds a fresh
 * node with one child for each precipitation, evapotranspiration or snowmelt method that is in
 * use. The fresh node is inserted only when at least one child was made, at a position that keeps
 * subbasin entries sorted after the other children, and in view mode 0 the selection is restored
 * on it.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;
import hms.model.precip.ElementKind;
import hms.model.precip.BasinModel;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;

import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.TreePath;

final class RebuildChildrenTask implements Runnable {
    final ModelTreePane owner;

    private final BasinModel parent;

    private final String name;

    private final String newName;

    /**
     * Precipitation method; only inverseDistanceSquared and weightedGages give the rebuilt node a
     * child.
     */
    private final StormType inverse;

    /**
     * Evapotranspiration method; monthlyEtPrimary and monthlyEtSecondary each give a child.
     */
    private final ElementKind monthlyEt;

    /**
     * Snowmelt method; only SnowmeltMethod.tempIndex gives a child.
     */
    private final SnowmeltMethod tempIndex;

    RebuildChildrenTask(ModelTreePane owner,
            final BasinModel parent,
            final String name,
            final String newName,
            final StormType inverse,
            final ElementKind monthlyEt,
            final SnowmeltMethod tempIndex) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
        this.newName = newName;
        this.inverse = inverse;
        this.monthlyEt = monthlyEt;
        this.tempIndex = tempIndex;
    }

            public void run() {
                EditableTreeModel2 model =
                        (EditableTreeModel2) owner.basinTree.getModel();
                // Used without a null check, so the basin model's meteorology node must already be
                // in the tree.
                ProjectTreeNode metNode = owner.findMetNode(parent.getName());
                ProjectTreeNode oldNode = null;
                ProjectTreeNode nextChild;
                SettingsHolder shNext;
                boolean selectFlag = false;

                // delete old node if present
                for (int i = 0; i < metNode.getChildCount(); i++) {
                    nextChild = (ProjectTreeNode) metNode.getChildAt(i);
                    shNext = (SettingsHolder) nextChild.getUserObject();
                    // Names are matched case-insensitively here, while ordering further down uses
                    // the model-settings name comparator.
                    if (shNext.getContext().matches(
                            ElementType.MeteorologySubbasin) &&
                            shNext.getSettings().getName().equalsIgnoreCase(
                            name)) {
                        oldNode = nextChild;
                        break;
                    }
                }
                // Selection is read before removal, while the node's path is still part of the
                // tree.
                if (oldNode != null) {
                    TreePath path = new TreePath(oldNode.getPath());
                    selectFlag =
                            owner.basinTree.isPathSelected(path);
                    model.removeNodeFromParent(oldNode);
                }

                // check if new name already exists as node
                ProjectTreeNode duplicateNode = null;
                for (int i = 0; i < metNode.getChildCount(); i++) {
                    nextChild = (ProjectTreeNode) metNode.getChildAt(i);
                    shNext = (SettingsHolder) nextChild.getUserObject();
                    if (shNext.getContext().matches(
                            ElementType.MeteorologySubbasin) &&
                            shNext.getSettings().getName().
                            equalsIgnoreCase(newName)) {
                        duplicateNode = nextChild;
                        break;
                    }
                }
                // Dropping an existing node with the new name keeps the insert below from adding a
                // second entry of that name. If that node was selected, its selection also carries
                // over to the rebuilt node.
                if (duplicateNode != null) {
                    TreePath path = new TreePath(duplicateNode.getPath());
                    if (owner.basinTree.isPathSelected(path)) {
                        selectFlag = true;
                    }
                    model.removeNodeFromParent(duplicateNode);
                }

                // The rebuilt node holds a new ModelEntry with only its name set, and its children
                // are added while it is still detached from the tree.
                ModelEntry modelEntry = new ModelEntry();
                modelEntry.setName(newName);
                SettingsHolder modelSetting =
                        new SettingsHolder(ElementType.MeteorologySubbasin, modelEntry);
                ProjectTreeNode newNode = new ProjectTreeNode(modelSetting);

                // insert child nodes
                boolean addPrecip = false;
                // Each flag decides whether a child is made; the same enum value is tested again
                // below to pick the child's label.
                if (inverse.equals(StormType.inverseDistanceSquared)) {
                    addPrecip = true;
                } else if (inverse.equals(StormType.weightedGages)) {
                    addPrecip = true;
                }
                boolean addET = false;
                if (monthlyEt.equals(ElementKind.monthlyEtPrimary)) {
                    addET = true;
                } else if (monthlyEt.equals(ElementKind.monthlyEtSecondary)) {
                    addET = true;
                }
                boolean addSnowmelt = false;
                if (tempIndex.equals(SnowmeltMethod.tempIndex)) {
                    addSnowmelt = true;
                }
                // Children are appended in the fixed order precipitation, evapotranspiration,
                // snowmelt.
                if (addPrecip) {
                    ModelEntry modelEntry2 = new ModelEntry();
                    if (inverse.equals(StormType.inverseDistanceSquared)) {
                        modelEntry2.setName(Messages.getMessage("Inverse_Name"));
                    } else if (inverse.equals(StormType.weightedGages)) {
                        modelEntry2.setName(Messages.getMessage("Gages_Name"));
                    }
                    SettingsHolder child = new SettingsHolder(
                            ElementType.PrecipitationSubbasin,
                            modelEntry2);
                    final ProjectTreeNode node = new ProjectTreeNode(child);
                    if (node != null) {
                        model.insertNodeInto(node, newNode,
                                newNode.getChildCount());
                    }
                }
                if (addET) {
                    ModelEntry modelEntry2 = new ModelEntry();
                    if (monthlyEt.equals(ElementKind.monthlyEtPrimary)) {
                        modelEntry2.setName(Messages.getMessage("MonthlyET_Name"));
                    } else if (monthlyEt.equals(ElementKind.monthlyEtSecondary)) {
                        modelEntry2.setName(Messages.getMessage("PriestTaylorET_Name"));
                    }
                    SettingsHolder child = new SettingsHolder(
                            ElementType.EvapotranspirationSubbasin,
                            modelEntry2);
                    final ProjectTreeNode node =
                            new ProjectTreeNode(child);
                    if (node != null) {
                        model.insertNodeInto(node, newNode,
                                newNode.getChildCount());
                    }
                }
                if (addSnowmelt) {
                    ModelEntry modelEntry2 = new ModelEntry();
                    if (tempIndex.equals(SnowmeltMethod.tempIndex)) {
                        modelEntry2.setName(
                                Messages.getMessage("TempIndex_Name"));
                    }
                    SettingsHolder child = new SettingsHolder(
                            ElementType.SnowmeltSubbasin,
                            modelEntry2);
                    final ProjectTreeNode node =
                            new ProjectTreeNode(child);
                    if (node != null) {
                        model.insertNodeInto(node, newNode,
                                newNode.getChildCount());
                    }
                }
                // With no child to show, newNode is not inserted, so the removed entries are not
                // replaced.
                if (addPrecip || addET || addSnowmelt) {
                    int numChildren = metNode.getChildCount();
                    Vector names = new Vector();
                    // Ends as the index of the last child that is not a meteorology subbasin, or
                    // -1 when all children are subbasins. The offset used below assumes those
                    // other children all come first.
                    int otherModelsEndIndex = -1;
                    SettingsHolder sh2;
                    for (int i = 0; i < numChildren; i++) {
                        sh2 =
                                (SettingsHolder) ((ProjectTreeNode) metNode.getChildAt(i)).getUserObject();
                        if (sh2.getContext().matches(
                                ElementType.MeteorologySubbasin)) {
                            names.add(sh2.getSettings().getName());
                        } else {
                            otherModelsEndIndex = i;
                        }
                    }
                    // The new name joins the sorted list so that its rank among the subbasin names
                    // gives the insert offset. Children [X, s1, s3], where X is not a subbasin,
                    // give otherModelsEndIndex 0. With newName s2 the sorted names are [s1, s2,
                    // s3], so i is 1 and the node goes at 0+1+1 = 2, between s1 and s3.
                    names.add(newName);
                    Collections.sort(names,
                            ModelSettings.getNameComparator());
                    for (int i = 0; i < names.size(); i++) {
                        String nextName = (String) names.get(i);
                        // The loop stops at the first name the comparator treats as equal to
                        // newName, so the node is inserted only once.
                        if (ModelSettings.getNameComparator().compare(
                                nextName, newName) == 0) {
                            model.insertNodeInto(newNode, metNode,
                                    otherModelsEndIndex + i + 1);
                            TreePath newPath = new TreePath(newNode.getPath());
                            owner.basinTree.scrollPathToVisible(newPath);
                            // Selection is restored only in view mode 0 and only when the old or
                            // duplicate node had been selected; scrolling happens in every mode.
                            if (owner.viewMode == 0) {
                                if (selectFlag) {
                                    owner.basinTree.setSelectionPath(newPath);
                                }
                            }
                            break;
                        }
                    }
                }
            }
}
