/*
 * Each action refreshes the met editor held by the owner task's own owner; the event is ignored.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NestedPanelRefreshListener implements ActionListener {
   NestedPanelRefreshListener(ShowBasinEditorTask owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.owner.metEditor.refresh();
   }

   final ShowBasinEditorTask owner;
}
