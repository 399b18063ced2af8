/*
 * Sets the availability of the node that findChildByName locates from three names to the value of
 * expand. When enabling, it also calls updateRuleSet and selectModelNode with the first name.
 * thirdTree is repainted only in view mode 2.
 */
package hms.gui.tree;

final class SetNodeExpandedByNameTask
  implements Runnable
{
  final ModelTreePane panel;
  private final boolean expand;
  private final String first;
  private final String second;
  private final String third;
  
  SetNodeExpandedByNameTask(ModelTreePane panel, boolean expand, String first, String second, String third)
  {
    this.panel = panel;
    this.expand = expand;
    this.first = first;
    this.second = second;
    this.third = third;
  }
  
  public void run()
  {
    if (this.expand)
    {
      ProjectTreeNode node = this.panel.findChildByName(this.first, this.second, this.third);
      try
      {
        // A null node throws here, and the caught NullPointerException skips updateRuleSet and
        // selectModelNode when no node matches.
        node.setAvailable(true);
        
        this.panel.updateRuleSet(this.first, this.second, this.third);
        this.panel.selectModelNode(this.first);
      }
      catch (NullPointerException ignored) {}
    }
    else
    {
      ProjectTreeNode node = this.panel.findChildByName(this.first, this.second, this.third);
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
