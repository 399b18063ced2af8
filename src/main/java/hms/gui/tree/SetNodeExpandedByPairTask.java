/*
 * Sets the availability of the node that findDepthAreaChildNode returns for the two names to the
 * value of expand. Enabling also runs updateSeries and refreshMetSetItem. A null node makes
 * setAvailable throw; the exception is caught, so the follow-up calls are skipped. thirdTree is
 * repainted only in view mode 2.
 */
package hms.gui.tree;

final class SetNodeExpandedByPairTask
  implements Runnable
{
  final ModelTreePane panel;
  private final boolean expand;
  private final String first;
  private final String second;
  
  SetNodeExpandedByPairTask(ModelTreePane panel, boolean expand, String first, String second)
  {
    this.panel = panel;
    this.expand = expand;
    this.first = first;
    this.second = second;
  }
  
  public void run()
  {
    if (this.expand)
    {
      ProjectTreeNode node = this.panel.findDepthAreaChildNode(this.first, this.second);
      try
      {
        node.setAvailable(true);
        
        this.panel.updateSeries(this.first, this.second);
        this.panel.refreshMetSetItem(this.first);
      }
      catch (NullPointerException ignored) {}
    }
    else
    {
      ProjectTreeNode node = this.panel.findDepthAreaChildNode(this.first, this.second);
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
