/*
 * Notifies the owning PathnamePanel once a change to the pathname selection has finished.
 */
package hec.dssgui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class PathnameSelectionListener implements ListSelectionListener {
    final PathnamePanel panel;

    PathnameSelectionListener(final PathnamePanel pathnamePanel) {
        panel = pathnamePanel;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skipping adjusting events keeps pathnameSelected from running repeatedly while a
        // drag-selection is still moving.
        if (!e.getValueIsAdjusting()) {
            panel.pathnameSelected();
        }
    }
}
