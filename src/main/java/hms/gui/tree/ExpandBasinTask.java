/*
 * Rebuilds one sediment reach's child nodes in basinTree. If cropPanel is editing that same reach,
 * it also swaps the report tab for a reach route tab in the same slot. If no node matches the
 * basin model and element names, nothing happens. Otherwise the children are removed and re-added
 * while the loading flag is set, and the earlier expansion is reapplied.
 */
package hms.gui.tree;

import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import javax.swing.tree.TreePath;

final class ExpandBasinTask
  implements Runnable
{
  final ModelTreePane panel;
  private final SedimentReach basin;
  private final BasinModel parent;
  
  ExpandBasinTask(ModelTreePane panel, SedimentReach basin, BasinModel parent)
  {
    this.panel = panel;
    this.basin = basin;
    this.parent = parent;
  }
  
  public void run()
  {
    boolean refreshTab = false;
    if ((this.panel.cropPanel != null) && (this.panel.cropPanel.getElement().equals(this.basin))) {
      refreshTab = true;
    }
    ProjectTreeNode basinNode = this.panel.findBasinChildNode(this.parent.getName(), this.basin.getElementName());
    if (basinNode != null)
    {
      this.panel.setLoading(true);
      int nodeIndex = -1;
      if (refreshTab)
      {
        // The index returned by closeReportTab places the new tab. A negative value falls back to
        // the default first sediment tab index.
        nodeIndex = this.panel.closeReportTab();
        if (nodeIndex < 0) {
          nodeIndex = this.panel.defaultFirstSedimentTabIndex();
        }
        this.panel.addReachRouteTab(this.basin, this.parent, nodeIndex);
      }
      // count is read once before removal. Each removal shifts the rest down, so taking the first
      // child count times empties the node; for example, three children are removed as index 0, 0,
      // 0.
      int count = basinNode.getChildCount();
      EditableTreeModel2 model = (EditableTreeModel2)this.panel.basinTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode));
      boolean wasExpanded = this.panel.basinTree.isExpanded(path);
      int i;
      for (i = 0; i < count; i++) {
        model.removeNodeFromParent((ProjectTreeNode)basinNode.getFirstChild());
      }
      this.panel.addBasinDetailNodes(basinNode, this.parent, this.basin);
      this.panel.restoreExpansion(basinNode, wasExpanded);
      this.panel.setLoading(false);
      this.panel.basinTree.repaint();
    }
  }
}
