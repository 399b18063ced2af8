/*
 * Turns mouse events on the browser tree into its click actions and popup menus. A right-button or
 * popup-trigger release selects the node under the pointer and opens that node's own menu. Clicks
 * are split into single and edit-count actions.
 */
package com.ixnebex.ui;

import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

final class BrowserTreeMouseListener extends MouseAdapter {

   final AbstractBrowserTree  tree;

   BrowserTreeMouseListener(AbstractBrowserTree tree) {
      this.tree = tree;
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      if(SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
         TreePath path = tree.getPathForLocation(e.getX(), e.getY());
         if(path == null) {
            return;
         }
         // Select the node under the mouse so the popup menu's action
         // applies to it
         tree.setSelectionPath(path);
         // Queued rather than run now, so it runs after this handler and after the popup it opens.
         EventQueue.invokeLater(new SingleClickRunnable(this, e));
         Object lastPathComponent = path.getLastPathComponent();
         if(lastPathComponent instanceof PopupMenuTreeNode) {
            ((PopupMenuTreeNode) lastPathComponent).displayPopupMenu(tree, e);
         }
      }
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      int clicks = e.getClickCount();
      // With an edit count of 2, a double click sends two events: count 1 runs the single action
      // and count 2 runs the double action. With an edit count of 1, both run on one click.
      if(clicks >= tree.getClickCountToEdit()) tree.doubleClickAction(e);
      if(clicks == 1) tree.singleClickAction(e);
   }

}
