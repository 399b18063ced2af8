package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that closes the owning task's frame when clicked.
 */
final class PanelRefreshListener implements ActionListener {
    final PanelUpdateTask owner;

    PanelRefreshListener(PanelUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.frame.close();
    }
}
