/*
 * Makes the browser tree refresh its content tree on every selection change, whichever node became
 * selected.
 */
package com.ixnebex.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class ContentTreeSelectionListener implements TreeSelectionListener {

   final AbstractBrowserTree  tree;

   ContentTreeSelectionListener(AbstractBrowserTree tree) {
      this.tree = tree;
   }

   @Override
   public void valueChanged(TreeSelectionEvent ev) {
      ev.getNewLeadSelectionPath();
      tree.updateContentTree();
   }

}
