/*
 * Pastes on an action. A focused selection receives the system clipboard contents, requested on
 * behalf of the main application frame. Otherwise, with basin items selected, a compute-values
 * task with both arguments 0.0 is queued on the project. When neither holds, nothing happens.
 */
package hms.gui;

import hms.Hms;
import hms.util.AppShutdown;
import hms.tasks.ComputeValuesTask;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasteElementsListener implements ActionListener {
   PasteElementsListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if (this.owner.currentSelection != null) {
         Clipboard clipboard = this.owner.getToolkit().getSystemClipboard();
         // The main frame is passed as the requestor of the clipboard contents.
         Transferable contents = clipboard.getContents(Hms.hmsFrame());
         this.owner.currentSelection.paste(contents);
      } else if (this.owner.selectedItems != null && this.owner.selectedItems.size() > 0) {
         ComputeValuesTask task = new ComputeValuesTask(0.0D, 0.0D);
         task.setModel(this.owner.getProject());
         AppShutdown.enqueue(task);
      }

   }

   final MainFrame owner;
}
