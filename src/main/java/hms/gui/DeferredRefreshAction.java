/*
 * Each action event posts a RefreshTask to the Swing event queue with invokeLater; the task
 * receives this listener and through it the MainFrame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredRefreshAction implements ActionListener {
    final MainFrame owner;

    DeferredRefreshAction(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }
}
