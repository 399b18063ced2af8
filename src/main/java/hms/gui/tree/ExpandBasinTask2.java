/*
 * Rebuilds one sediment reach's child nodes in basinTree. If cropPanel is editing that reach, it
 * also replaces the stats tab with a channel loss tab in the same slot. A missing node for the
 * basin model and element names ends the task. Otherwise the children are cleared and refilled by
 * addBasinDetailNodes under the loading flag, and the prior expansion is restored.
 */
package hms.gui.tree;

import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import javax.swing.tree.TreePath;

final class ExpandBasinTask2
  implements Runnable
{
  final ModelTreePane panel;
  private final SedimentReach basin;
  private final BasinModel parent;
  
  ExpandBasinTask2(ModelTreePane panel, SedimentReach basin, BasinModel parent)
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
        // The slot freed by closeStatsTab is reused. A negative result switches to the default
        // second sediment tab index.
        nodeIndex = this.panel.closeStatsTab();
        if (nodeIndex < 0) {
          nodeIndex = this.panel.defaultSecondSedimentTabIndex();
        }
        this.panel.addChannelLossTab(this.basin, this.parent, nodeIndex);
      }
      // Fixing count before the loop and always removing the first child clears every child,
      // because each removal moves the next one to index 0.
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
