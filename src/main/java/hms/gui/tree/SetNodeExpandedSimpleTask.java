/*
 * Sets the availability of the node that findDepthAreaNode returns for name to the value of
 * expand. When enabling, it also refreshes the operation item of that name. A missing node raises
 * a caught NullPointerException, which skips the refresh, and thirdTree repaints only in view mode
 * 2.
 */
package hms.gui.tree;

final class SetNodeExpandedSimpleTask
  implements Runnable
{
  final ModelTreePane panel;
  private final boolean expand;
  private final String name;
  
  SetNodeExpandedSimpleTask(ModelTreePane panel, boolean expand, String name)
  {
    this.panel = panel;
    this.expand = expand;
    this.name = name;
  }
  
  public void run()
  {
    if (this.expand)
    {
      ProjectTreeNode node = this.panel.findDepthAreaNode(this.name);
      try
      {
        node.setAvailable(true);
        
        this.panel.refreshOperationItem(this.name);
      }
      catch (NullPointerException ignored) {}
    }
    else
    {
      ProjectTreeNode node = this.panel.findDepthAreaNode(this.name);
      try
      {
        node.setAvailable(false);
      }
      catch (NullPointerException ignored) {}
    }
    if (this.panel.viewMode == 2) {
      this.panel.thirdTree.repaint();
    }
  }
}
