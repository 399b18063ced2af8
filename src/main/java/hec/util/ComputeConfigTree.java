/*
 * JTree used by ComputeConfigPanel, built on a given root node and holding a reference to its
 * owner.
 */
package hec.util;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

final class ComputeConfigTree extends JTree {
  final ComputeConfigPanel owner;

  ComputeConfigTree(ComputeConfigPanel owner, TreeNode root) {
    super(root);
    this.owner = owner;
  }

  /**
   * Passes straight through to JTree's tooltip lookup without adding anything.
   */
  public String getToolTipText(MouseEvent e) {
    return super.getToolTipText(e);
  }
}
