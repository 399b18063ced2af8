/*
 * Each action event queues a ShowGageGenerationTask on the Swing event thread via invokeLater; the
 * task receives this listener to reach its MainFrame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class DeferredGageGenerationAction implements ActionListener {
    final MainFrame owner;

    DeferredGageGenerationAction(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new ShowGageGenerationTask(this));
    }
}
