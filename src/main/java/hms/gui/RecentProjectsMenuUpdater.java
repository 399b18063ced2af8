/*
 * Syncs up to four recent-project items in the File menu with the project manager's recent list
 * when run. List positions 4, 3, 2 and 1 map, in that order, to the owner's recentProjectItem4,
 * gridDataItem, pairedDataItem and deleteItem2 fields. Each slot's item is retitled if present and
 * created and appended if missing. It is removed and nulled when its entry is absent or unnamed. A
 * null or empty list leaves the menu and fields untouched.
 */
package hms.gui;

import hms.Hms;
import hms.model.optimization.ModelEntry;

import java.util.ArrayList;

import javax.swing.JMenuItem;

final class RecentProjectsMenuUpdater implements Runnable {
   RecentProjectsMenuUpdater(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      ArrayList projects = this.owner.projectManager.recentProjectList();
      if (projects != null && projects.size() > 0) {
         // Slot 4 reads index 3 and needs at least four entries. A shorter list removes any item
         // left from an earlier, longer list. For example, with three entries the fourth item is
         // dropped while slots 3 to 1 are updated.
         if (projects.size() >= 4) {
            ModelEntry entry = (ModelEntry)projects.get(3);
            // An entry counts only if it is non-null and has a non-empty name; otherwise the slot
            // is cleared as if the entry were missing.
            if (entry != null && entry.getName() != null && entry.getName().length() > 0) {
               if (this.owner.recentProjectItem4 != null) {
                  // Reusing the existing item keeps its position in the menu; only its text and
                  // tooltip path change.
                  this.owner.recentProjectItem4.setText(entry.getName());
                  this.owner.recentProjectItem4.setToolTipText(entry.getPath());
               } else {
                  // New items are appended at the end of the File menu, so menu order follows
                  // creation order. On a fresh menu with four entries, slot 4 is added first and
                  // slot 1 last.
                  this.owner.recentProjectItem4 = new JMenuItem(entry.getName());
                  this.owner.recentProjectItem4.setToolTipText(entry.getPath());
                  // Every slot uses the same action command and the main frame as listener, so the
                  // command alone does not tell which entry was chosen.
                  this.owner.recentProjectItem4.setActionCommand("recent_project");
                  this.owner.recentProjectItem4.addActionListener(Hms.hmsFrame());
                  this.owner.fileMenu.add(this.owner.recentProjectItem4);
               }
            } else if (this.owner.recentProjectItem4 != null) {
               this.owner.fileMenu.remove(this.owner.recentProjectItem4);
               this.owner.recentProjectItem4 = null;
            }
         } else if (this.owner.recentProjectItem4 != null) {
            this.owner.fileMenu.remove(this.owner.recentProjectItem4);
            this.owner.recentProjectItem4 = null;
         }

         // Slot 3 reads index 2 and needs at least three entries, using the same retitle, create
         // or remove rule.
         if (projects.size() >= 3) {
            ModelEntry thirdEntry = (ModelEntry)projects.get(2);
            if (thirdEntry != null && thirdEntry.getName() != null && thirdEntry.getName().length() > 0) {
               if (this.owner.gridDataItem != null) {
                  this.owner.gridDataItem.setText(thirdEntry.getName());
                  this.owner.gridDataItem.setToolTipText(thirdEntry.getPath());
               } else {
                  this.owner.gridDataItem = new JMenuItem(thirdEntry.getName());
                  this.owner.gridDataItem.setToolTipText(thirdEntry.getPath());
                  this.owner.gridDataItem.setActionCommand("recent_project");
                  this.owner.gridDataItem.addActionListener(Hms.hmsFrame());
                  this.owner.fileMenu.add(this.owner.gridDataItem);
               }
            } else if (this.owner.gridDataItem != null) {
               this.owner.fileMenu.remove(this.owner.gridDataItem);
               this.owner.gridDataItem = null;
            }
         } else if (this.owner.gridDataItem != null) {
            this.owner.fileMenu.remove(this.owner.gridDataItem);
            this.owner.gridDataItem = null;
         }

         // Slot 2 reads index 1 and is held in the field named pairedDataItem.
         if (projects.size() >= 2) {
            ModelEntry secondEntry = (ModelEntry)projects.get(1);
            if (secondEntry != null && secondEntry.getName() != null && secondEntry.getName().length() > 0) {
               if (this.owner.pairedDataItem != null) {
                  this.owner.pairedDataItem.setText(secondEntry.getName());
                  this.owner.pairedDataItem.setToolTipText(secondEntry.getPath());
               } else {
                  this.owner.pairedDataItem = new JMenuItem(secondEntry.getName());
                  this.owner.pairedDataItem.setToolTipText(secondEntry.getPath());
                  this.owner.pairedDataItem.setActionCommand("recent_project");
                  this.owner.pairedDataItem.addActionListener(Hms.hmsFrame());
                  this.owner.fileMenu.add(this.owner.pairedDataItem);
               }
            } else if (this.owner.pairedDataItem != null) {
               this.owner.fileMenu.remove(this.owner.pairedDataItem);
               this.owner.pairedDataItem = null;
            }
         } else if (this.owner.pairedDataItem != null) {
            this.owner.fileMenu.remove(this.owner.pairedDataItem);
            this.owner.pairedDataItem = null;
         }

         // Slot 1 reads index 0 and is held in the field named deleteItem2.
         if (projects.size() >= 1) {
            ModelEntry firstEntry = (ModelEntry)projects.get(0);
            if (firstEntry != null && firstEntry.getName() != null && firstEntry.getName().length() > 0) {
               if (this.owner.deleteItem2 != null) {
                  this.owner.deleteItem2.setText(firstEntry.getName());
                  this.owner.deleteItem2.setToolTipText(firstEntry.getPath());
               } else {
                  this.owner.deleteItem2 = new JMenuItem(firstEntry.getName());
                  this.owner.deleteItem2.setToolTipText(firstEntry.getPath());
                  this.owner.deleteItem2.setActionCommand("recent_project");
                  this.owner.deleteItem2.addActionListener(Hms.hmsFrame());
                  this.owner.fileMenu.add(this.owner.deleteItem2);
               }
            } else if (this.owner.deleteItem2 != null) {
               this.owner.fileMenu.remove(this.owner.deleteItem2);
               this.owner.deleteItem2 = null;
            }
         } else if (this.owner.deleteItem2 != null) {
            this.owner.fileMenu.remove(this.owner.deleteItem2);
            this.owner.deleteItem2 = null;
         }
      }

   }

   final MainFrame owner;
}
