/*
 * Each action event queues a ShowGageInterpolationTask via invokeLater, so it runs after the
 * current event finishes; the task gets this listener and its MainFrame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredGageInterpolationAction implements ActionListener {
    final MainFrame owner;

    DeferredGageInterpolationAction(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new ShowGageInterpolationTask(this));
    }
}
