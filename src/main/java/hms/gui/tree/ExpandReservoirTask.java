/*
 * Rebuilds a subbasin's child nodes in basinTree. When reservoirEditor shows that subbasin, it
 * re-creates the subbasin tab in place, and rebuilds the loss tabs if their layout does not suit
 * the transform method. The node is looked up by basin model and element names, and nothing
 * happens if it is absent. The children are then replaced through addBasinElements while loading
 * is flagged, and the earlier expansion state is reapplied.
 */
package hms.gui.tree;

import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.TransformMethod;
import javax.swing.tree.TreePath;

final class ExpandReservoirTask
  implements Runnable
{
  final ModelTreePane panel;
  private final Subbasin2 reservoir;
  private final BasinModel parent;
  
  ExpandReservoirTask(ModelTreePane panel, Subbasin2 reservoir, BasinModel parent)
  {
    this.panel = panel;
    this.reservoir = reservoir;
    this.parent = parent;
  }
  
  public void run()
  {
    boolean refreshTab = false;
    if ((this.panel.reservoirEditor != null) && (this.panel.reservoirEditor.getElement().equals(this.reservoir))) {
      refreshTab = true;
    }
    ProjectTreeNode basinNode = this.panel.findBasinChildNode(this.parent.getName(), this.reservoir.getElementName());
    if (basinNode != null)
    {
      this.panel.setLoading(true);
      int nodeIndex = -1;
      if (refreshTab)
      {
        // closeFirstTabs returns the position for the new subbasin tab. A negative value uses
        // defaultSubbasinTabIndex.
        nodeIndex = this.panel.closeFirstTabs();
        if (nodeIndex < 0) {
          nodeIndex = this.panel.defaultSubbasinTabIndex();
        }
        this.panel.addSubbasinTab(this.reservoir, this.parent, nodeIndex);
        // The loss tabs are rebuilt only when the presence of secondLossPanel disagrees with the
        // transform method: either a second panel exists but the method is not kinematicWave, or
        // none exists but it is. For example, kinematicWave with secondLossPanel already set
        // leaves the loss tabs as they are.
        if ((this.panel.secondLossPanel != null) && (!this.reservoir.getTransformMethod().equals(TransformMethod.kinematicWave)))
        {
          // The current lossPanel is disposed before removeReachTabs and addLossTabs replace the
          // tabs. nodeIndex is reset from removeReachTabs, with the same negative fallback.
          if (this.panel.lossPanel != null) {
            this.panel.lossPanel.dispose();
          }
          nodeIndex = this.panel.removeReachTabs();
          if (nodeIndex < 0) {
            nodeIndex = this.panel.defaultLossTabIndex();
          }
          this.panel.addLossTabs(this.reservoir, this.parent, nodeIndex);
        }
        else if ((this.panel.secondLossPanel == null) && (this.reservoir.getTransformMethod().equals(TransformMethod.kinematicWave)))
        {
          if (this.panel.lossPanel != null) {
            this.panel.lossPanel.dispose();
          }
          nodeIndex = this.panel.removeReachTabs();
          if (nodeIndex < 0) {
            nodeIndex = this.panel.defaultLossTabIndex();
          }
          this.panel.addLossTabs(this.reservoir, this.parent, nodeIndex);
        }
      }
      // count is taken before the loop, so removing index 0 that many times clears every child.
      int count = basinNode.getChildCount();
      EditableTreeModel2 model = (EditableTreeModel2)this.panel.basinTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode));
      boolean wasExpanded = this.panel.basinTree.isExpanded(path);
      for (int i = 0; i < count; i++) {
        model.removeNodeFromParent((ProjectTreeNode)basinNode.getFirstChild());
      }
      this.panel.addBasinElements(basinNode, this.parent, this.reservoir);
      this.panel.restoreExpansionState(basinNode, wasExpanded);
      this.panel.setLoading(false);
      this.panel.basinTree.repaint();
    }
  }
}
