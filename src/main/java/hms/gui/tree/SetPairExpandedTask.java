/*
 * Sets the availability of the node that findRunChildNode returns for the two names to the value
 * of expand. When enabling, it also calls updateSummary with both names. A missing node throws a
 * NullPointerException that is caught, so updateSummary does not run. thirdTree repaints only when
 * viewMode is 2.
 */
package hms.gui.tree;

final class SetPairExpandedTask
  implements Runnable
{
  final ModelTreePane panel;
  private final boolean expand;
  private final String first;
  private final String second;
  
  SetPairExpandedTask(ModelTreePane panel, boolean expand, String first, String second)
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
      ProjectTreeNode node = this.panel.findRunChildNode(this.first, this.second);
      try
      {
        node.setAvailable(true);
        
        this.panel.updateSummary(this.first, this.second);
      }
      catch (NullPointerException ignored) {}
    }
    else
    {
      ProjectTreeNode node = this.panel.findRunChildNode(this.first, this.second);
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
