/*
 * Action listener that closes the owning ReachSummaryWindowTask's dialog by calling its
 * closeWindow on every action event, without reading the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseFrameListener implements ActionListener {
    final ReachSummaryWindowTask owner;

    CloseFrameListener(ReachSummaryWindowTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.dialog.closeWindow();
    }
}
