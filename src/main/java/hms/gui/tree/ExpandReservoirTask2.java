/*
 * Rebuilds a subbasin's child nodes in basinTree. When reservoirEditor is editing that subbasin,
 * it also replaces the second tab with a base tab in the same slot. If findBasinChildNode returns
 * null, nothing happens. Otherwise the children are removed and re-added by addBasinElements under
 * the loading flag, and the prior expansion is restored.
 */
package hms.gui.tree;

import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import javax.swing.tree.TreePath;

final class ExpandReservoirTask2
  implements Runnable
{
  final ModelTreePane panel;
  private final Subbasin2 reservoir;
  private final BasinModel parent;
  
  ExpandReservoirTask2(ModelTreePane panel, Subbasin2 reservoir, BasinModel parent)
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
        // The slot returned by closeSecondTab is reused. A negative value falls back to
        // defaultSecondSubbasinTabIndex.
        nodeIndex = this.panel.closeSecondTab();
        if (nodeIndex < 0) {
          nodeIndex = this.panel.defaultSecondSubbasinTabIndex();
        }
        this.panel.addBaseTab(this.reservoir, this.parent, nodeIndex);
      }
      // count is read once before removal. Removing the first child that many times empties the
      // node, since each removal shifts the remaining children down.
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
