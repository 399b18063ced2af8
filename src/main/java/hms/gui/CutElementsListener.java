/*
 * Cuts on an action. A focused selection cuts itself to the system clipboard. Otherwise the
 * selected basin elements, after an optional yes/no confirmation, are queued as one list task,
 * followed by one read-field-index task per element. Nothing happens when there is no selection or
 * when the user declines.
 */
package hms.gui;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.util.AppShutdown;
import hms.tasks.ListTask;
import hms.tasks.ReadFieldIndexTask;

import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

final class CutElementsListener implements ActionListener {
   CutElementsListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      if (this.owner.currentSelection != null) {
         Clipboard clipboard = this.owner.getToolkit().getSystemClipboard();
         this.owner.currentSelection.cut(clipboard);
      } else if (this.owner.selectedItems != null && this.owner.selectedItems.size() > 0) {
         ModelManager project = this.owner.getProject();
         BasinModel basin = project.getBasinModel();
         // Elements are cut without asking when the setting is off, otherwise only when the user confirms
         if (!this.owner.projectManager.programSettings().isConfirmCutEnabled()
               || JOptionPane.showConfirmDialog(this.owner, Messages.getMessage("PE1_CutMessage_Element"), project.getBasinModel().getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            // When asked, reached only on YES from the yes/no question dialog.
            Vector elements = new Vector();

            // Item names resolve to elements of the current basin model, in selection order.
            for (int i = 0; i < this.owner.selectedItems.size(); ++i) {
               BasinElement2 element = basin.getElement((String)this.owner.selectedItems.get(i));
               elements.add(element);
            }

            // The single list task covering all elements is enqueued before any per-element task.
            ListTask listTask = new ListTask(elements);
            listTask.setModel(project);
            AppShutdown.enqueue(listTask);
            int count = elements.size();

            // Each per-element task is keyed by the element's name and the basin's name. The count
            // is read after the vector is filled, so a two-element selection queues exactly two
            // index tasks after the list task.
            for (int i = 0; i < count; ++i) {
               BasinElement2 element = (BasinElement2)elements.get(i);
               ReadFieldIndexTask indexTask = new ReadFieldIndexTask(element.getName());
               indexTask.setModel(project);
               indexTask.setBasinName(basin.getName());
               AppShutdown.enqueue(indexTask);
            }
         }
      }
   }

   final MainFrame owner;
}
