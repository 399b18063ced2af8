/*
 * Keeps the frame's compute action in step with the manager tree. When the lead selection changes,
 * the action is enabled only if the newly selected last node is a ManagerNode whose manager is
 * Computable and whose isComputable() returns true. Every other case disables it.
 */
package com.ixnebex.client;

import com.ixnebex.model.Computable;
import com.ixnebex.ui.ManagerNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

final class ManagerSelectionListener implements TreeSelectionListener {
   ManagerSelectionListener(BrowserFrame frame) {
	super();
	this.frame = frame;
}
@Override
public void valueChanged(TreeSelectionEvent tse) {

      // get the newly selected path
      TreePath    path = tse.getNewLeadSelectionPath();
      // A null lead path means the selection was cleared, so nothing can be computed.
      if ( path == null ) {
         frame.computeAction.setEnabled(false);
         return;
      }
       
      // get the last node in the path
      Object      node = path.getLastPathComponent();
      if ( !(node instanceof ManagerNode) ) {
         frame.computeAction.setEnabled(false);
         return;
      }
           
      // is it a computable manager?
      ManagerNode mn = (ManagerNode)node;
      if ( mn.getManager() instanceof Computable ) {
         Computable m = (Computable)mn.getManager();
            
         // enable or disable the menu item
         frame.computeAction.setEnabled( m.isComputable() );
      }
      else {
         frame.computeAction.setEnabled(false);
      }
   }
   
   final BrowserFrame frame;
  }
