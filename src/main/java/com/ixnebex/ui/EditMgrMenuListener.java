/*
 * Each time the edit menu opens, retargets the edit action at what is selected in the active tab.
 * The target is either a project tree manager node that has an editor, or a map layer selection
 * node whose layer selection has an option dialog. A usable target enables the action and appends
 * its name to the title; otherwise the action is disabled and the plain title is restored.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import hec.map.JLayerSelectorTreePanel;

import java.awt.Component;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.MutableTreeNode;

final class EditMgrMenuListener implements MenuListener {

   final EditMgrAction editAction;

   EditMgrMenuListener(EditMgrAction editAction) {
      this.editAction = editAction;
   }

   @Override
   public void menuSelected(MenuEvent e) {
      Component tabbedComp = Browser.getBrowserFrame().getTabbedPane().getSelectedComponent();
      if(tabbedComp instanceof ProjectTab) {
         // A project tab clears any map target before looking at the tree selection.
         editAction.layerSelectionNode = null;
         MutableTreeNode node = ((ProjectTab) tabbedComp).getProjectTree().getSelectedNode();
         if(node instanceof ManagerNode) {
            editAction.manager = (ManagerNode) node;
            if(editAction.manager.hasEditor()) {
               editAction.putValue(EditMgrAction.NAME, editAction.title + " " + editAction.manager.toString());
               editAction.setEnabled(true);
               return;
            }
         }
      } else if(tabbedComp instanceof MapTab) {
         editAction.manager = null;
         JLayerSelectorTreePanel layerPanel = ((MapTab) tabbedComp).getLayerPanel();
         editAction.layerSelectionNode = layerPanel.getSelectedLayerSelectionNode();
         if(editAction.layerSelectionNode != null && editAction.layerSelectionNode.getLayerSelection().hasOptionDialog()) {
            editAction.putValue(EditMgrAction.NAME, editAction.title + " " + editAction.layerSelectionNode.toString());
            editAction.setEnabled(true);
            return;
         }
      }
      // Reached when no early return fired, for example a manager node without an editor or a tab
      // of another kind.
      editAction.setEnabled(false);
      editAction.putValue(EditMgrAction.NAME, editAction.title);
   }

   @Override
   public void menuDeselected(MenuEvent e) {
   }

   @Override
   public void menuCanceled(MenuEvent e) {
   }

}
