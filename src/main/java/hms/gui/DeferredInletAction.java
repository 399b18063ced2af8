/*
 * Each action event queues a ShowInletDialogTask with invokeLater, handing it this listener so the
 * task can reach the owning MainFrame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredInletAction implements ActionListener {
    final MainFrame owner;

    DeferredInletAction(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new ShowInletDialogTask(this));
    }
}
