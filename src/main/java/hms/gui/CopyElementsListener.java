/*
 * Copies on an action. A focused selection copies itself to the system clipboard. Otherwise the
 * selected basin elements are gathered and queued as one list task on the project. With neither
 * present, nothing happens.
 */
package hms.gui;

import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.util.AppShutdown;
import hms.tasks.ListTask;

import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class CopyElementsListener implements ActionListener {
   CopyElementsListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // A focused selection takes precedence, so the selected-items branch runs only when it is
      // null.
      if (this.owner.currentSelection != null) {
         Clipboard clipboard = this.owner.getToolkit().getSystemClipboard();
         this.owner.currentSelection.copy(clipboard);
      } else if (this.owner.selectedItems != null && this.owner.selectedItems.size() > 0) {
         ModelManager project = this.owner.getProject();
         Vector elements = new Vector();
         BasinModel basin = project.getBasinModel();

         // Selected items are element names, resolved against the project's basin model in
         // selection order.
         for (int i = 0; i < this.owner.selectedItems.size(); ++i) {
            BasinElement2 element = basin.getElement((String)this.owner.selectedItems.get(i));
            elements.add(element);
         }

         // The task is given the project before it is queued, so it runs against this model.
         ListTask listTask = new ListTask(elements);
         listTask.setModel(project);
         AppShutdown.enqueue(listTask);
      }

   }

   final MainFrame owner;
}
