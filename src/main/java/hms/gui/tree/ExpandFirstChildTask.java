/*
 * Marks as available the first child of the node that findDepthAreaNode finds for name. A missing
 * node, or one with no children, leaves everything unchanged.
 */
package hms.gui.tree;

final class ExpandFirstChildTask
  implements Runnable
{
  final ModelTreePane panel;
  private final String name;
  
  ExpandFirstChildTask(ModelTreePane panel, String name)
  {
    this.panel = panel;
    this.name = name;
  }
  
  public void run()
  {
    ProjectTreeNode metsetNode = this.panel.findDepthAreaNode(this.name);
    if ((metsetNode != null) && (metsetNode.getChildCount() > 0))
    {
      ProjectTreeNode seriesNode = (ProjectTreeNode)metsetNode.getChildAt(0);
      seriesNode.setAvailable(true);
    }
  }
}
