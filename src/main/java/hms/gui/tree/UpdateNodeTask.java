/*
 * Rebuilds the child nodes under the tree node found for reach's name beneath basin's name, and
 * reopens the diverter tab when the owner's diversion view shows this same basin element. Existing
 * children are detached one by one and replaced through addInfiltrationNode. The node's expanded
 * state is restored with expandToLevel. The owner's loading flag stays set from the tab change
 * through the rebuild, and the tree is repainted at the end.
 */
package hms.gui.tree;

import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;

import javax.swing.tree.TreePath;

final class UpdateNodeTask implements Runnable {
    final ModelTreePane owner;

    private final DiversionElement2 basin;

    private final BasinModel reach;

    UpdateNodeTask(ModelTreePane owner,
            final DiversionElement2 basin,
            final BasinModel reach) {
        this.owner = owner;
        this.basin = basin;
        this.reach = reach;
    }

            public void run() {
                boolean isModifiedBasin = false;
                // When diversionNodeView is null, or shows a different element, no diverter tab is added.
                if (owner.diversionNodeView != null) {
                    if (owner.diversionNodeView.getElement().equals(basin)) {
                        isModifiedBasin = true;
                    }
                }
                ProjectTreeNode reachNode =
                        owner.findBasinChildNode(reach.getName(), basin.getName());
                if (reachNode != null) {
                    owner.setLoading(true);
                    int selectedScroll = -1;
                    if (isModifiedBasin) {
                        // closeListTab's result is reused as the scroll index for the new tab; a
                        // negative value falls back to the owner's default selection index.
                        selectedScroll = owner.closeListTab();
                        if (selectedScroll < 0) {
                            selectedScroll = owner.getDefaultSelectionIndex();
                        }
                        owner.addDivertTab(basin, reach, selectedScroll);
                    }
                    int numDiverters = reachNode.getChildCount();
                    EditableTreeModel2 model =
                            (EditableTreeModel2) owner.basinTree.getModel();
                    // Expansion is read before the children are removed, so that expandToLevel can
                    // restore the node as it was.
                    boolean isExpanded = owner.basinTree.isExpanded(
                            new TreePath(model.getPathToRoot(reachNode)));
                    // numDiverters was read before this loop; removing the first child each time
                    // empties the node even though indexes shift.
                    for (int i = 0; i < numDiverters; i++) {
                        model.removeNodeFromParent(
                                (ProjectTreeNode) reachNode.getFirstChild());
                    }
                    owner.addInfiltrationNode(reachNode, basin);
                    owner.expandToLevel(reachNode, isExpanded);
                    owner.setLoading(false);
                    // The repaint follows the clearing of the loading flag, once the new children
                    // are in place.
                    owner.basinTree.repaint();
                }
            }
}
