/*
 * Responds to an action by posting a DeferredFilterRunnable, bound to this listener, onto the
 * Swing event queue. The work therefore runs after the handler returns.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredFilterListener implements ActionListener {
   DeferredFilterListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      SwingUtilities.invokeLater(new DeferredFilterRunnable(this));
   }

   final MainFrame owner;
}
