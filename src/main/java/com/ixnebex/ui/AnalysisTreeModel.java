/*
 * A default tree model that also holds the tree it belongs to; asksAllowsChildren passes straight
 * to the superclass.
 */
package com.ixnebex.ui;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class AnalysisTreeModel extends DefaultTreeModel {

   final AnalysisTree  tree;

   public AnalysisTreeModel(AnalysisTree tree, TreeNode root, boolean asksAllowsChildren) {
      super(root, asksAllowsChildren);
      this.tree = tree;
   }

}
